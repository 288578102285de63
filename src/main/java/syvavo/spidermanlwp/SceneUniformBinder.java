/*
 * Feeds scene lighting and the model-view matrix to the shader of each animated mesh. The light
 * vectors are read from the wallpaper, and its workColor and modelMatrix serve as scratch, so
 * their contents are overwritten on every call.
 */
package syvavo.spidermanlwp;

import fishnoodle._engine30.MatrixStack;
import fishnoodle._engine30.RenderContext;
import fishnoodle._engine30.Shader;

class SceneUniformBinder implements BoneSetupCallback {
    final SpidermanWallpaper owner;

    SceneUniformBinder(SpidermanWallpaper owner) {
        this.owner = owner;
    }

    @Override
    public void setupBones(RenderContext render, Shader shader) {
        shader.setVector(42, owner.ambientColor);
        shader.setVector(43, owner.ambientLight);

        MatrixStack modelStack = render.getViewStack();
        modelStack.transform(owner.workColor, owner.fogColor);
        owner.workColor.normalize();
        shader.setVector(52, owner.workColor);

        // Set model view
        owner.camera.getViewMatrix(owner.modelMatrix);
        // modelMatrix is both input and output here, after being filled from the camera's view
        // matrix.
        modelStack.multiply(owner.modelMatrix, owner.modelMatrix);
        shader.setMatrix(32, owner.modelMatrix);
    }
}

// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import android.opengl.Matrix;

/**
 * What scenes draw through: resource stores, the camera and the model transform. Draw calls draw
 * nothing; transforms and projection are computed for real.
 */
public class RenderContext {
    public final ShaderStore shaders = new ShaderStore();
    public final TextureStore textures = new TextureStore();
    public final MeshStore meshes = new MeshStore();
    public final AnimationStore animations = new AnimationStore();

    private final LightSystem lights = new LightSystem();
    private final Matrix4 model = new Matrix4();
    private final MatrixStack modelStack = new MatrixStack();
    private final MatrixStack viewStack = new MatrixStack();
    private Camera camera = new Camera(1);

    /** Sets the camera; the model transform starts over. */
    public void setCamera(Camera camera) {
        this.camera = camera;
        resetTransform();
    }

    public void resetTransform() {
        model.setIdentity();
        update();
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(model.m, 0, x, y, z);
        update();
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(model.m, 0, x, y, z);
        update();
    }

    public void rotate(float degrees, float x, float y, float z) {
        Matrix.rotateM(model.m, 0, degrees, x, y, z);
        update();
    }

    /** The model-view-projection stack: it takes model points to clip space. */
    public MatrixStack getModelStack() {
        return modelStack;
    }

    /** The view stack: it takes world points and directions to eye space. */
    public MatrixStack getViewStack() {
        return viewStack;
    }

    public Matrix4 getViewMatrix() {
        return camera.getViewMatrix();
    }

    /** Projects a model point to clip space. */
    public void project(Vector4 out, Vector4 in) {
        modelStack.transform(out, in);
    }

    public LightSystem getLights() {
        return lights;
    }

    public void useShader(Shader shader) {
    }

    public void drawMesh(Mesh mesh) {
    }

    public void drawAnimatedMesh(Mesh mesh, int startFrame, int endFrame, float blend) {
    }

    public void setAnimation(int index, FrameAnimation animation) {
    }

    public void flush() {
    }

    private void update() {
        viewStack.top.set(camera.getViewMatrix());
        Matrix4 modelView = new Matrix4();
        modelView.multiply(camera.getViewMatrix(), model);
        modelStack.top.multiply(camera.getProjectionMatrix(), modelView);
    }
}

// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

/** An animated mesh in a scene graph. */
public class MeshActor {
    public String name;
    public String meshName;
    public String textureName;
    public String shaderName;
    public boolean enabled;
    public Vector3 rotation = new Vector3();
    public float scale = 1.0f;
    public FrameAnimation animation;
    public RenderPass renderPass;

    public void update(float dt) {
        if (animation != null) {
            animation.update(dt);
        }
    }

    public void load(RenderContext context) {
        context.meshes.load(meshName, true);
    }

    public void render(RenderContext context) {
        renderMesh(context, meshName, textureName, shaderName, animation, renderPass);
    }

    protected void renderMesh(RenderContext context, String mesh, String texture, String shader, FrameAnimation frames,
            RenderPass pass) {
        Shader program = context.shaders.get(shader);
        context.useShader(program);
        context.textures.bind(texture);
        if (pass != null) {
            pass.apply(context, program);
        }
        if (frames != null) {
            context.drawAnimatedMesh(context.meshes.get(mesh), frames.getStartFrame(), frames.getEndFrame(), frames.getBlend());
        } else {
            context.drawMesh(context.meshes.get(mesh));
        }
    }
}

// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

/** Sets a mesh actor's shader inputs before it is drawn. */
public abstract class RenderPass {
    protected final MeshActor actor;

    public RenderPass(MeshActor actor) {
        this.actor = actor;
    }

    public abstract void apply(RenderContext context, Shader shader);
}

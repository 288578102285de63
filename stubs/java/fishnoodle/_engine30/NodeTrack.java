// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

/** One animated node of an animation: here a node that holds one position. */
public class NodeTrack {
    private final Vector3 position = new Vector3();

    public NodeTrack(float x, float y, float z) {
        position.set(x, y, z);
    }

    public void apply(AnimationTarget target, float time, int startFrame, int endFrame) {
        if (target != null) {
            target.setPosition(position.x, position.y, position.z);
        }
    }
}

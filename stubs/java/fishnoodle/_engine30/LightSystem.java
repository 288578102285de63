// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

/** The scene light: one point light above and in front of the scene. */
public class LightSystem {
    private final Vector3 position = new Vector3(0.0f, -20.0f, 40.0f);

    /** The world direction of the given direction (the light system adds no rotation). */
    public void getDirection(Vector4 out, Vector4 in) {
        out.set(in);
    }

    public void getPosition(Vector3 out, Vector3 cameraPosition) {
        out.set(position);
    }

    public Vector3 getPosition() {
        return position;
    }
}

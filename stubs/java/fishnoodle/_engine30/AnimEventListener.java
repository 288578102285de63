// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

/** Told when a frame animation crosses the frame it was added for. */
public interface AnimEventListener {
    void onEvent(int attribId, float value, float time);
}

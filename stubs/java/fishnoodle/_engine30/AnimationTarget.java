// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

/** What an animation node track moves: a point or a transform. */
public interface AnimationTarget {
    void setPosition(float x, float y, float z);
}

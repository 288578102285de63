// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

/** A child node's animated state. */
public interface ChildState extends AnimationTarget {
}

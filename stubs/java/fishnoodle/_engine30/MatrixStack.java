// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

/** The current top of a transform stack, kept by the render context. */
public class MatrixStack {
    final Matrix4 top = new Matrix4();

    public void transform(Vector4 out, Vector4 in) {
        top.transform(out, in);
    }

    /** Sets out to the top times in. */
    public void multiply(Matrix4 out, Matrix4 in) {
        out.multiply(top, in);
    }
}

// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import android.opengl.Matrix;

/** A 4x4 matrix, column-major as in OpenGL. */
public class Matrix4 implements AnimationTarget {
    public final float[] m = new float[16];

    public Matrix4() {
        setIdentity();
    }

    public Matrix4 setIdentity() {
        Matrix.setIdentityM(m, 0);
        return this;
    }

    public void set(Matrix4 other) {
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    public void setOrtho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(m, 0, left, right, bottom, top, near, far);
    }

    public void setPerspective(float fovY, float aspect, float near, float far) {
        Matrix.perspectiveM(m, 0, fovY, aspect, near, far);
    }

    public void setLookAt(float ex, float ey, float ez, float tx, float ty, float tz, float ux, float uy, float uz) {
        Matrix.setLookAtM(m, 0, ex, ey, ez, tx, ty, tz, ux, uy, uz);
    }

    /** Sets this to a * b. */
    public void multiply(Matrix4 a, Matrix4 b) {
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, a.m, 0, b.m, 0);
        System.arraycopy(result, 0, m, 0, 16);
    }

    /** Transforms a point (w 1). */
    public void transform(Vector3 out, Vector3 in) {
        float[] r = new float[4];
        Matrix.multiplyMV(r, 0, m, 0, new float[] {in.x, in.y, in.z, 1.0f}, 0);
        out.set(r[0], r[1], r[2]);
    }

    public void transform(Vector4 out, Vector4 in) {
        float[] r = new float[4];
        Matrix.multiplyMV(r, 0, m, 0, new float[] {in.x, in.y, in.z, in.w}, 0);
        out.set(r[0], r[1], r[2], r[3]);
    }

    /** Sets the translation. */
    @Override
    public void setPosition(float x, float y, float z) {
        m[12] = x;
        m[13] = y;
        m[14] = z;
    }
}

// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

public class Vector4 {
    public float x;
    public float y;
    public float z;
    public float w;

    public Vector4() {
    }

    public Vector4(float x, float y, float z, float w) {
        set(x, y, z, w);
    }

    public void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public void set(Vector4 v) {
        set(v.x, v.y, v.z, v.w);
    }

    /** Scales x, y and z to unit length; w is kept. */
    public void normalize() {
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        if (length > 0.0f) {
            x /= length;
            y /= length;
            z /= length;
        }
    }

    public void divide(float d) {
        set(x / d, y / d, z / d, w / d);
    }

    /** Takes the matrix's translation, with the given w. */
    public void setFromMatrix(Matrix4 m, float w) {
        set(m.m[12], m.m[13], m.m[14], w);
    }
}

// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

public class Vector3 implements AnimationTarget {
    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        set(x, y, z);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(Vector3 v) {
        set(v.x, v.y, v.z);
    }

    @Override
    public void setPosition(float x, float y, float z) {
        set(x, y, z);
    }

    /** Moves the point away from the origin along its own direction by the given distance. */
    public void extend(float distance) {
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        if (length > 0.0f) {
            float s = (length + distance) / length;
            set(x * s, y * s, z * s);
        }
    }

    /** Rotates about the z axis by the given degrees. */
    public void rotateZ(float degrees) {
        double r = Math.toRadians(degrees);
        float c = (float) Math.cos(r);
        float s = (float) Math.sin(r);
        set(x * c - y * s, x * s + y * c, z);
    }

    public static float distance(float x1, float y1, float z1, float x2, float y2, float z2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float dz = z2 - z1;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}

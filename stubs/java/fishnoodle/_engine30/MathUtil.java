// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

public final class MathUtil {
    private MathUtil() {
    }

    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /** Smoothstep: 0 and 1 at the ends, flat at both. */
    public static float ease(float t) {
        t = clamp(t, 0.0f, 1.0f);
        return t * t * (3.0f - 2.0f * t);
    }

    public static float clamp(float v, float min, float max) {
        return v < min ? min : v > max ? max : v;
    }

    /** Linear blend between evenly spaced stops at t in 0..1, clamped when asked. */
    public static void sampleGradient(Vector4 out, float t, Vector4[] stops, boolean clamp) {
        t = clamp ? clamp(t, 0.0f, 1.0f) : t - (float) Math.floor(t);
        float pos = t * (stops.length - 1);
        int i = Math.min((int) pos, stops.length - 2);
        float f = pos - i;
        Vector4 a = stops[i];
        Vector4 b = stops[i + 1];
        out.set(lerp(a.x, b.x, f), lerp(a.y, b.y, f), lerp(a.z, b.z, f), lerp(a.w, b.w, f));
    }

    /** Linear blend between evenly spaced curve values at t in 0..1, clamped when asked. */
    public static float sampleCurve(float t, float[] curve, boolean clamp) {
        t = clamp ? clamp(t, 0.0f, 1.0f) : t - (float) Math.floor(t);
        float pos = t * (curve.length - 1);
        int i = Math.min((int) pos, curve.length - 2);
        return lerp(curve[i], curve[i + 1], pos - i);
    }

    /** Screen x to -1 (left) .. 1 (right). */
    public static float toNormalizedX(float x, int width) {
        return x / width * 2.0f - 1.0f;
    }

    /** Screen y to 1 (top) .. -1 (bottom). */
    public static float toNormalizedY(float y, int height) {
        return -(y / height * 2.0f - 1.0f);
    }

    /** centre + amplitude * sin(2 pi (t * frequency + phase)). */
    public static float wave(float t, float amplitude, float centre, float phase, float frequency) {
        return centre + amplitude * (float) Math.sin(2.0 * Math.PI * (t * frequency + phase));
    }
}

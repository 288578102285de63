// Stand-in for the engine library's random helpers (outside code, not shipped with this project).
// Upper bounds are exclusive.
package fishnoodle._engine30;

import java.util.Random;

public final class RandomUtil {
    private static final Random random = new Random();

    private RandomUtil() {
    }

    public static boolean randomBoolean() {
        return random.nextBoolean();
    }

    /** A value in [lo, hi). */
    public static int randomInt(int lo, int hi) {
        return lo + random.nextInt(hi - lo);
    }

    /** A value in [lo, hi). */
    public static float range(float lo, float hi) {
        return lo + random.nextFloat() * (hi - lo);
    }
}

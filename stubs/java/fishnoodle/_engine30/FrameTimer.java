// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import android.os.SystemClock;

/** Seconds since the last frame and since the first; the first frame counts as one 30th. */
public class FrameTimer {
    public float timeDelta;
    public float timeElapsed;
    private long last = -1;

    public void update() {
        long now = SystemClock.uptimeMillis();
        timeDelta = last < 0 ? 1.0f / 30.0f : (now - last) / 1000.0f;
        last = now;
        timeElapsed += timeDelta;
    }
}

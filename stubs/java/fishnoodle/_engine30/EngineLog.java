// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import android.util.Log;

public final class EngineLog {
    private EngineLog() {
    }

    public static void log(String message) {
        Log.i("Engine", message);
    }

    public static void warning(String message) {
        Log.w("Engine", message);
    }

    public static void error(String message) {
        Log.e("Engine", message);
    }
}

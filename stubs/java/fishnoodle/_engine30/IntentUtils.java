// Stand-in for the engine library's intent helpers (outside code, not shipped with this project).
package fishnoodle._engine30;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

public final class IntentUtils {
    private IntentUtils() {
    }

    /** Opens the device's clock app at its alarms, or null when no app can. */
    public static Intent getClockIntent(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }
}

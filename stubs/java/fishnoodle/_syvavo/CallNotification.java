// Stand-in for the maker's notification helpers (outside code, not shipped with this project).
package fishnoodle._syvavo;

import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;

/** Opens the call log. */
public final class CallNotification {
    private CallNotification() {
    }

    public static void open(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

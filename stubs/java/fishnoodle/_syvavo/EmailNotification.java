// Stand-in for the maker's notification helpers (outside code, not shipped with this project).
package fishnoodle._syvavo;

import android.content.Context;
import android.content.Intent;

/** Opens the mail app. */
public final class EmailNotification {
    private EmailNotification() {
    }

    public static void open(Context context) {
        context.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

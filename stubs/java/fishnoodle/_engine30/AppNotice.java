// Stand-in for the engine library's notice helper (outside code, not shipped with this project):
// shows the text as a toast.
package fishnoodle._engine30;

import android.content.Context;
import android.widget.Toast;

public final class AppNotice {
    private AppNotice() {
    }

    public static void show(Context context, String text, int delay, int count) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}

// Stand-in for the engine library's ringtone dialog (outside code, not shipped with this project):
// a plain dialog naming the ringtone; it installs nothing.
package fishnoodle._engine30;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class RingtoneInstallDialog extends Dialog {
    public RingtoneInstallDialog(Context context, String fileName, int rawRes, int displayNameRes, int setMessageRes) {
        super(context);
        setTitle(displayNameRes);
        TextView message = new TextView(context);
        message.setText(setMessageRes);
        setContentView(message);
    }
}

// Stand-in for the maker's marketing launch receiver (outside code, not shipped with this
// project): on its action it starts the intent the app builds from the broadcast.
package fishnoodle._syvavo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class BaseLaunchReceiver extends BroadcastReceiver {
    protected abstract Intent createLaunchIntent(Context context, Intent intent, String json);

    protected abstract String getLaunchAction();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), getLaunchAction())) {
            Intent launch = createLaunchIntent(context, intent, intent.getStringExtra("json"));
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}

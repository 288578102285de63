// Stand-in for the maker's notification helpers (outside code, not shipped with this project).
package fishnoodle._syvavo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Counts one kind of system broadcast while enabled and reports the count: when registered or
 * enabled, and after each counted event.
 */
abstract class EventMonitor extends BroadcastReceiver {
    private final Context context;
    private int count;
    private boolean enabled;
    private boolean registered;

    EventMonitor(Context context) {
        this.context = context;
    }

    abstract IntentFilter filter();

    /** Whether this broadcast is one of the monitored events: every broadcast of the filter. */
    boolean counts(Intent intent) {
        return true;
    }

    abstract void report(int count);

    public void setEnabled(boolean enabled) {
        boolean started = enabled && !this.enabled;
        this.enabled = enabled;
        if (started && registered) {
            report(count);
        }
    }

    public void register() {
        context.registerReceiver(this, filter());
        registered = true;
        if (enabled) {
            report(count);
        }
    }

    public void unregister() {
        context.unregisterReceiver(this);
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (enabled && counts(intent)) {
            report(++count);
        }
    }
}

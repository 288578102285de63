// Stand-in for the maker's notification helpers (outside code, not shipped with this project).
package fishnoodle._syvavo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

/** Counts missed calls: a ringing phone that goes idle without being picked up. */
public class MissedCallMonitor extends EventMonitor {
    private MissedCallListener listener;
    private boolean ringing;

    public MissedCallMonitor(Context context) {
        super(context);
    }

    public void setListener(MissedCallListener listener) {
        this.listener = listener;
    }

    @Override
    IntentFilter filter() {
        return new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    }

    @Override
    boolean counts(Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        boolean missed = ringing && TelephonyManager.EXTRA_STATE_IDLE.equals(state);
        ringing = TelephonyManager.EXTRA_STATE_RINGING.equals(state);
        return missed;
    }

    @Override
    void report(int count) {
        if (listener != null) {
            listener.onPauseCounter(count);
        }
    }
}

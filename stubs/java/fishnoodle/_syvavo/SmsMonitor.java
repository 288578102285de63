// Stand-in for the maker's notification helpers (outside code, not shipped with this project).
package fishnoodle._syvavo;

import android.content.Context;
import android.content.IntentFilter;

/** Counts received text messages. */
public class SmsMonitor extends EventMonitor {
    private SmsListener listener;

    public SmsMonitor(Context context) {
        super(context);
    }

    public void setListener(SmsListener listener) {
        this.listener = listener;
    }

    @Override
    IntentFilter filter() {
        return new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    }

    @Override
    void report(int count) {
        if (listener != null) {
            listener.onResetCounter(count);
        }
    }
}

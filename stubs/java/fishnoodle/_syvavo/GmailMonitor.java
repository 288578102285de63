// Stand-in for the maker's notification helpers (outside code, not shipped with this project).
package fishnoodle._syvavo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Counts the Gmail provider's change broadcasts (new mail). */
public class GmailMonitor extends EventMonitor {
    private GmailListener listener;

    public GmailMonitor(Context context) {
        super(context);
    }

    public void setListener(GmailListener listener) {
        this.listener = listener;
    }

    @Override
    IntentFilter filter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PROVIDER_CHANGED);
        filter.addDataScheme("content");
        filter.addDataAuthority("gmail-ls", null);
        return filter;
    }

    @Override
    void report(int count) {
        if (listener != null) {
            listener.onTickCounter(count);
        }
    }
}

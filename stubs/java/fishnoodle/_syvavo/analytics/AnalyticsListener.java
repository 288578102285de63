// Stand-in for the maker's analytics helper (outside code, not shipped with this project).
package fishnoodle._syvavo.analytics;

import android.content.Context;

import com.google.analytics.tracking.android.Tracker;

public interface AnalyticsListener {
    void onStarted(Context context, Tracker tracker);

    void onSent(Context context, Tracker tracker);

    void onSkipped(Context context, Tracker tracker);

    void onFailed(Context context, Tracker tracker);

    void onCancelled(Context context, Tracker tracker);

    void onFinished(Context context, Tracker tracker);
}

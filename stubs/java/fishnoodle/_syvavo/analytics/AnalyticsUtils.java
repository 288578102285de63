// Stand-in for the maker's analytics helper (outside code, not shipped with this project): plain,
// it sends nothing anywhere.
package fishnoodle._syvavo.analytics;

import android.content.Context;

import com.google.analytics.tracking.android.Tracker;

public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    public static void trackEventWithListener(Context context, Tracker tracker, boolean once, String category,
            String action, String label, long value, AnalyticsListener listener) {
    }

    public static void trackEvent(Context context, Tracker tracker, String category, String action, String label, long value) {
    }

    public static void trackEvent(Context context, Tracker tracker, boolean once, String category, String action, String label, long value) {
    }
}

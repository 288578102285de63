// Stand-in for Google Analytics v2 (outside code, not served by a registry): hands out trackers
// that send nothing anywhere.
package com.google.analytics.tracking.android;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker getTracker(String trackingId) {
        // Returns a new tracker on every call, while Google Analytics v2 returns the existing
        // tracker for a tracking id it has seen.
        return new Tracker();
    }
}

// Stand-in for Google Analytics v2 (outside code, not served by a registry): sends nothing.
package com.google.analytics.tracking.android;

public class Tracker {
    /**
     * Sends no hit, unlike the real Google Analytics tracker.
     */
    public void sendView(String appScreen) {
    }

    public void sendEvent(String category, String action, String label, Long value) {
    }

    public void sendTiming(String category, long intervalInMilliseconds, String name, String label) {
    }
}

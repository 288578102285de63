// Stand-in for the engine library's event log (outside code, not shipped with this project):
// records nothing.
package fishnoodle._engine30;

public final class EventTracker {
    private EventTracker() {
    }

    public static void trackEvent(String event) {
    }
}

// Stand-in for the maker's notification helpers (outside code, not shipped with this project).
package fishnoodle._syvavo;

/** Told the number of Sms events counted so far. */
public interface SmsListener {
    void onResetCounter(int count);
}

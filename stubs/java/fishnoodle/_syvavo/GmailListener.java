// Stand-in for the maker's notification helpers (outside code, not shipped with this project).
package fishnoodle._syvavo;

/** Told the number of Gmail events counted so far. */
public interface GmailListener {
    void onTickCounter(int count);
}

// Stand-in for the maker's upsell preferences (outside code, not shipped with this project).
package fishnoodle._syvavo.preference;

import android.preference.Preference;

/** Receives the clicks on a locked preference. */
public interface OnUpsellClickListener {
    void onUpsellClick(Preference preference);
}

// Stand-in for the maker's upsell preferences (outside code, not shipped with this project): the
// lock state the three Upsell preferences share.
package fishnoodle._syvavo.preference;

import android.preference.Preference;

final class UpsellLock {
    boolean locked = true;
    OnUpsellClickListener listener;

    /** Routes a click on a locked preference to the listener; true when it did. */
    boolean intercept(Preference preference) {
        if (locked && listener != null) {
            listener.onUpsellClick(preference);
        }
        return locked;
    }

    /** Wraps a click listener so that it runs only while the preference is unlocked. */
    Preference.OnPreferenceClickListener guard(final Preference.OnPreferenceClickListener clickListener) {
        if (clickListener == null) {
            return null;
        }
        return new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return locked || clickListener.onPreferenceClick(preference);
            }
        };
    }
}

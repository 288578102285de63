/*
 * Click listener put in place while the preference is locked. It reports each click as handled and
 * does nothing else.
 */
package syvavo.spidermanlwp.preference;

import android.preference.Preference;

class UpsellClickListener implements Preference.OnPreferenceClickListener {
	final UpsellListPreferenceWithIcon preference;
	
	UpsellClickListener(UpsellListPreferenceWithIcon owner) {
		preference = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return true;
	}
}

/*
 * Preference click handler that forwards a click to the settings activity's legal page.
 */
package syvavo.spidermanlwp;

import android.preference.Preference;

/**
 * Opens the legal page, page 3
 */
class LegalClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment host;

	LegalClickListener(SettingsFragment host) {
		this.host = host;
	}
	
	@Override
	public boolean onPreferenceClick(Preference p) {
		// Open the legal page
		WallpaperSettings act = (WallpaperSettings)host.getActivity();
		// A detached fragment has no activity, so the click is ignored instead of failing on a
		// null.
		if (act != null) {
			act.showLegal();
		}
		// Returning false lets the default click handling run after the legal page opens.
		return false;
	}
}

package syvavo.spidermanlwp;

import android.preference.Preference;

/**
 * Handles the click to show fragment page 5
 */
class SettingsActionClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment host;

	SettingsActionClickListener(SettingsFragment host) {
		this.host = host;
	}

	@Override
	public boolean onPreferenceClick(Preference p) {
		// Open page 5 fragment
		WallpaperSettings act = (WallpaperSettings)host.getActivity();
		if (act != null) {
			act.showPage5();
		}
		// Returning false lets the preference's default click handling run after page 5 is shown.
		return false;
	}
}

package syvavo.spidermanlwp;

import android.preference.Preference;

/**
 * Shows the page 3 fragment
 */
class SettingsPanelClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment host;

	SettingsPanelClickListener(SettingsFragment host) {
		this.host = host;
	}
	
	@Override
	public boolean onPreferenceClick(Preference p) {
		// Open page 3 fragment
		WallpaperSettings act = (WallpaperSettings)host.getActivity();
		if (act != null) {
			act.showPage3();
		}
		// Returning false lets the default click handling run after page 3 opens.
		return false;
	}
}

package syvavo.spidermanlwp;

import android.preference.Preference;

class ExtraSettingsClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment host;
	
	ExtraSettingsClickListener(SettingsFragment host) {
		this.host = host;
	}
	
	@Override
	public boolean onPreferenceClick(Preference p) {
		// Open page 6 fragment
		WallpaperSettings act = (WallpaperSettings)host.getActivity();
		if (act != null) {
			act.showPage6();
		}
		// Returning false lets the preference's default click handling run as well.
		return false;
	}
}

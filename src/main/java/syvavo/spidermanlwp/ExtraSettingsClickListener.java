package syvavo.spidermanlwp;

import android.preference.Preference;

class ExtraSettingsClickListener implements Preference.OnPreferenceClickListener {
	final SettingsPreferenceFragment host;
	
	ExtraSettingsClickListener(SettingsPreferenceFragment host) {
		this.host = host;
	}
	
	@Override
	public boolean onPreferenceClick(Preference p) {
		// Open page 6 fragment
		WallpaperSettings act = (WallpaperSettings)host.b();
		if (act != null) {
			act.showPage6();
		}
		// Returning false lets the preference's default click handling run as well.
		return false;
	}
}

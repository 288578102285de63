/*
 * Opens the wallpaper settings from a preference click through the hosting WallpaperSettings
 * activity, and does nothing while the fragment is detached.
 */
package syvavo.spidermanlwp;

import android.preference.Preference;
import android.util.Log;

class LaunchSettingsClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment host;

	LaunchSettingsClickListener(SettingsFragment host) {
		this.host = host;
	}
	
	@Override
	public boolean onPreferenceClick(Preference p) {
		WallpaperSettings act = (WallpaperSettings) host.getActivity();
		if (act != null) {
			Log.v("Spiderman", "Launching Settings");
			act.launchSettings();
		}
		// Returning true marks the click as handled.
		return true;
	}
}

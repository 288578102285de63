/*
 * Preference click handler that asks the hosting WallpaperSettings activity to show its What's Hot
 * screen.
 */
package syvavo.spidermanlwp;

import android.preference.Preference;

class WhatsHotClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment fragment;
	
	WhatsHotClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		WallpaperSettings activity = (WallpaperSettings)fragment.getActivity();
		if (activity != null) {
			 activity.showWhatsHot();
		}
		// Returns false; a detached fragment does nothing.
		return false;
	}
}

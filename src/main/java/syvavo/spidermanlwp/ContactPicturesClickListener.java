/*
 * Preference click handler that asks the hosting settings activity to show its contact pictures
 * page.
 */
package syvavo.spidermanlwp;

import android.preference.Preference;

class ContactPicturesClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment host;
	
	ContactPicturesClickListener(SettingsFragment host) {
		this.host = host;
	}
	
	@Override
	public boolean onPreferenceClick(Preference p) {
		// Open the contact pictures page
		WallpaperSettings act = (WallpaperSettings)host.getActivity();
		if (act != null) {
			act.showContactPictures();
		}
		// Returning false lets the preference's default click handling run as well.
		return false;
	}
}

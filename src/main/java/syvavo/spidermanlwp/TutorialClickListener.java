/*
 * Preference click handler that asks the hosting settings activity to show its tutorial.
 */
package syvavo.spidermanlwp;

import android.preference.Preference;

/**
 * Opens the tutorial page, page 5
 */
class TutorialClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment host;

	TutorialClickListener(SettingsFragment host) {
		this.host = host;
	}

	@Override
	public boolean onPreferenceClick(Preference p) {
		// Open the tutorial page
		WallpaperSettings act = (WallpaperSettings)host.getActivity();
		// Without an attached activity nothing opens, and the method still returns false.
		if (act != null) {
			act.showTutorial();
		}
		// Returning false lets the preference's default click handling run after the tutorial is shown.
		return false;
	}
}

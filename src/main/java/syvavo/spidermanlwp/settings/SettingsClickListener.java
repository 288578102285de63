package syvavo.spidermanlwp.settings;

import android.preference.Preference;
import android.util.Log;

import syvavo.spidermanlwp.WallpaperSettings;

/**
 * Same launch as ClassicSettingsFragment.onUpsellClick. Returns true even when there is no activity and
 * nothing opens.
 */
class SettingsClickListener implements Preference.OnPreferenceClickListener {
    final ClassicSettingsFragment settingsFragment;

    SettingsClickListener(ClassicSettingsFragment fragment){
        settingsFragment = fragment;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        WallpaperSettings settings = (WallpaperSettings)settingsFragment.getActivity();
        if(settings != null){
            Log.v("Spiderman", "Launching Settings");
            settings.launchSettings();
        }
        return true;
    }
}

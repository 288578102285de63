/*
 * Re-syncs the settings screen with stored state. It hides the more-products entry once every
 * listed product is owned, then copies saved values from the WallpaperPrefs file into the
 * wallpaper mode list and four checkbox preferences. Finally it asks the fragment to update its
 * preferences and clears the fragment's featuresPurchased flag. It works on the fragment's current
 * preference screen; if that screen is null, only the final two steps happen.
 */
package syvavo.spidermanlwp.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import syvavo.spidermanlwp.AnalyticsHelper;
import syvavo.spidermanlwp.market.PurchaseManager;

import fishnoodle._syvavo.preference.UpsellCheckBoxPreference;
import fishnoodle._engine30.AppContext;

class RefreshRunnable implements Runnable {
    final ClassicSettingsFragment settingsFragment;
    private final Activity activity;

    RefreshRunnable(ClassicSettingsFragment fragment, Activity activity)  {
        settingsFragment = fragment;
        this.activity = activity;
    }

    public void run() {

        UpsellCheckBoxPreference smsPreference;
        PreferenceScreen screen = settingsFragment.getPreferenceScreen();

        if(screen != null){
            Preference morePreference = settingsFragment.getPreferenceScreen().findPreference("pref_morespiderman");

            if(morePreference != null) {

                // The entry is removed only when all five checks pass, so a single unowned item
                // keeps it visible.
                if((PurchaseManager.isWallpaperPurchased()) &&
                        (PurchaseManager.isAppWidgetClockPurchased()) &&
                        (PurchaseManager.isStickerWidgetPurchased()) &&
                        (PurchaseManager.isUtilityWidgetsPurchased()) &&
                        (PurchaseManager.isKeyboardInstalled(AppContext.getContext())))
                {
                    screen.removePreference(morePreference);
                }

            }
            SharedPreferences sharedPreferences = activity.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
            // Falls back to "standard" when no mode has been saved.
            String mode = sharedPreferences.getString("pref_wallpaper_mode", "standard");
            ((ListPreference) screen.findPreference("pref_wallpaper_mode")).setValue(mode);
            smsPreference = (UpsellCheckBoxPreference) screen.findPreference("pref_sms");

            if(smsPreference != null)
            {
                boolean smsChecked = sharedPreferences.getBoolean("pref_sms", false);
                // Persistence is turned off around setChecked so that loading the saved value into
                // the checkbox does not write it back through the preference's own storage. It is
                // turned on again afterward so that later user toggles are saved.
                smsPreference.setPersistent(false);
                smsPreference.setChecked(smsChecked);
                smsPreference.setPersistent(true);
            }
            // Unlike pref_sms, the gmail, sounds and playmusic preferences are used without a null
            // check, so each must exist on the screen.
            UpsellCheckBoxPreference gmailPreference = (UpsellCheckBoxPreference)screen.findPreference("pref_gmail");

            boolean gmailChecked = sharedPreferences.getBoolean("pref_gmail", false);
            gmailPreference.setPersistent(false);
            gmailPreference.setChecked(gmailChecked);
            gmailPreference.setPersistent(true);
            UpsellCheckBoxPreference soundsPreference = (UpsellCheckBoxPreference)screen.findPreference("pref_sounds");

            boolean soundsChecked = sharedPreferences.getBoolean("pref_sounds", false);
            soundsPreference.setPersistent(false);
            soundsPreference.setChecked(soundsChecked);
            soundsPreference.setPersistent(true);

            boolean playMusic = sharedPreferences.getBoolean("pref_playmusic", false);
            CheckBoxPreference playMusicPreference = (CheckBoxPreference)screen.findPreference("pref_playmusic");

            playMusicPreference.setPersistent(false);
            playMusicPreference.setChecked(playMusic);
            playMusicPreference.setPersistent(true);

        }

        settingsFragment.updatePreferences(true, true);
        settingsFragment.featuresPurchased = false;
    }
}

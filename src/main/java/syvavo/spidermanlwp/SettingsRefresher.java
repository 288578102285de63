/*
 * Brings the host fragment's preference screen in line with purchase state from PurchaseManager
 * and with values saved in the "WallpaperPrefs" shared preferences. It does nothing when there is
 * no screen. Each run does four things. It removes the cross-promotion entry once all five
 * products are owned or installed, and hides the mode category unless classic features are
 * unlocked. It locks upsell preferences according to purchases and the current scene. It copies
 * stored values into list and checkbox widgets. At the end it clears the host's one-shot
 * premiumUnlocked flag.
 */
package syvavo.spidermanlwp;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.preference.UpsellListPreferenceWithIcon;

import fishnoodle._syvavo.preference.UpsellCheckBoxPreference;
import fishnoodle._syvavo.preference.UpsellListPreference;
import fishnoodle._syvavo.preference.UpsellPreference;
import fishnoodle._engine30.AppContext;

class SettingsRefresher implements Runnable {
	final SettingsFragment host;
	
	SettingsRefresher(SettingsFragment host) {
		this.host = host;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		// Refresh the preferences from the current market status
		PreferenceScreen screen = host.getPreferenceScreen();
		if (screen != null) {
			
			// Any scene value other than "free" counts as non-free, which unlocks scene-dependent
			// options once the wallpaper is purchased.
			final boolean freeScene = TextUtils.equals(host.scene, "free");

			Preference morespiderman = host.getPreferenceScreen().findPreference("pref_morespiderman");
			// The entry is removed only when every one of the five purchase or install checks is
			// true.
			if (morespiderman != null && PurchaseManager.isWallpaperPurchased() && PurchaseManager.isAppWidgetClockPurchased() && PurchaseManager.isStickerWidgetPurchased() && PurchaseManager.isUtilityWidgetsPurchased() && PurchaseManager.isKeyboardInstalled(AppContext.getContext())) {
				screen.removePreference(morespiderman);
			}

			SharedPreferences prefs = AppContext.getContext().getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);

			// Multi scene specific stuff
			String wallpaperMode = prefs.getString("pref_wallpaper_mode", "standard");
			ListPreference modePref = (ListPreference)screen.findPreference("pref_wallpaper_mode");
			if (modePref != null) {
				if (!PurchaseManager.isClassicFeaturesUnlocked()) {
					// This is not the multi mode, hide the mode category
					PreferenceCategory category = (PreferenceCategory)screen.findPreference("cat_mode");
					if (category != null) {
						screen.removePreference(category);
					}
				} else {
					// This is the multi-mode.
					// Set the correct value
					modePref.setPersistent(false);
					modePref.setValue(wallpaperMode);
					modePref.setPersistent(true);
				}
			}
			

				// Enable locked feature icons.
				UpsellListPreference premiumScenePref = (UpsellListPreference)screen.findPreference("pref_scene");
				// The scene list is locked whenever the wallpaper is not purchased.
				premiumScenePref.setLocked(!PurchaseManager.isWallpaperPurchased());
				
				// premiumUnlocked is cleared at the end of run, so the scene is forced to premium
				// only on the first refresh after it is set.
				if (host.premiumUnlocked) {
					// If the user just bought the full version,
					// set the settings back to premium
					premiumScenePref.setValue("premium");
				}
				
				UpsellListPreferenceWithIcon backgroundPref = (UpsellListPreferenceWithIcon)host.getPreferenceScreen().findPreference("pref_background");
				// The background is locked without a purchase or while the free scene is active.
				backgroundPref.setLocked(!PurchaseManager.isWallpaperPurchased() || freeScene);

			{
				// SMS notifications
				UpsellCheckBoxPreference cb = (UpsellCheckBoxPreference)screen.findPreference("pref_sms");
				cb.setLocked(!PurchaseManager.isWallpaperPurchased() || freeScene);
				
				// The stored value defaults to false when it was never saved, and the write-free
				// setChecked pattern used for the mode list is repeated here.
				final boolean checked = prefs.getBoolean("pref_sms", false);
				cb.setPersistent(false);
				cb.setChecked(checked);
				cb.setPersistent(true);
			}
			
			{
				// GMail notifications
				UpsellCheckBoxPreference cb = (UpsellCheckBoxPreference)screen.findPreference("pref_gmail");
				cb.setLocked(!PurchaseManager.isWallpaperPurchased() || freeScene);
				
				final boolean checked = prefs.getBoolean("pref_gmail", false);
				cb.setPersistent(false);
				cb.setChecked(checked);
				cb.setPersistent(true);
			}
			
			// Missed call
			((UpsellCheckBoxPreference)screen.findPreference("pref_missedcall")).setLocked(!PurchaseManager.isWallpaperPurchased() || freeScene);
			
			// Sound notifications
			{
				// Notification sounds unlock only when the wallpaper is purchased, the scene is
				// not free, sounds are on and at least one of Gmail, SMS or missed-call is on. For
				// example, purchased, premium, sounds on and only SMS on gives unlocked.
				boolean locked = !PurchaseManager.isWallpaperPurchased() || freeScene;
				if (!locked && host.soundsEnabled && (host.gmailEnabled || host.smsEnabled || host.missedCallEnabled)) {
					locked = false;
				} else {
					locked = true;
				}
				UpsellCheckBoxPreference sb = (UpsellCheckBoxPreference)screen.findPreference("pref_notification_sounds");
				sb.setLocked(locked);
			}
			
			// General sounds
			CheckBoxPreference sb = (CheckBoxPreference)screen.findPreference("pref_sounds");
			final boolean checked = prefs.getBoolean("pref_sounds", false);
			sb.setPersistent(false);
			sb.setChecked(checked);
			sb.setPersistent(true);
			
			
			// Contact wallpaper
			((UpsellPreference)screen.findPreference("pref_contact_avatar")).setLocked(!PurchaseManager.isStickerWidgetPurchased());
			
			// Logo preference
			((UpsellCheckBoxPreference)screen.findPreference("pref_logo")).setLocked(!freeScene);
			
			
			// Play music at start?
			{
				final boolean shouldPlayMusic = prefs.getBoolean("pref_playmusic", false);
				CheckBoxPreference pb = (CheckBoxPreference)screen.findPreference("pref_playmusic");
				pb.setPersistent(false);
				pb.setChecked(shouldPlayMusic);
				pb.setPersistent(true);
			}
			
			// Tool shortcuts
			((UpsellPreference)screen.findPreference("pref_calculator")).setLocked(!PurchaseManager.isUtilitiesUnlocked());
			((UpsellPreference)screen.findPreference("pref_flashlight")).setLocked(!PurchaseManager.isUtilityWidgetsAvailable());
			((UpsellPreference)screen.findPreference("pref_toolshortcuts")).setLocked(!(PurchaseManager.isUtilitiesUnlocked() || PurchaseManager.isUtilityWidgetsAvailable()));
			
			// Remove the one-shot premium check
			host.premiumUnlocked = false;
		}
	}
}

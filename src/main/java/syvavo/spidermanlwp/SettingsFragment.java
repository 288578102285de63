/*
 * Hosts the wallpaper settings page. It inflates R.xml.settings into the "WallpaperPrefs" file,
 * attaches click and upsell handlers to each preference, and listens to that file for changes. It
 * caches the scene, the sound setting and three notification toggles, so a change can be compared
 * with the value before it. A refresh runs when the scene or sounds change, or when the
 * notification toggles go from all off to at least one on or back. Every refresh goes through
 * onUnlockStateChanged, which posts a SettingsRefresher to the UI thread. The same refresh also
 * runs on page selection, at the end of setup and on market unlock callbacks.
 */
package syvavo.spidermanlwp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import syvavo.spidermanlwp.fragment.PreferenceHostFragment;
import syvavo.spidermanlwp.market.MarketCallback;
import syvavo.spidermanlwp.preference.UpsellListPreferenceWithIcon;

import fishnoodle._syvavo.preference.UpsellCheckBoxPreference;
import fishnoodle._syvavo.preference.UpsellListPreference;
import fishnoodle._syvavo.preference.UpsellPreference;
import fishnoodle._engine30.AppContext;

public class SettingsFragment extends PreferenceHostFragment implements SharedPreferences.OnSharedPreferenceChangeListener, MarketCallback{

	/**
	 * Set only by markUnlocked for the two listed product ids. It is cleared when
	 * onUnlockStateChanged finds getActivity() null.
	 */
	boolean premiumUnlocked = false;
	/**
	 * Last known pref_scene value; the initial "free" is overwritten in onActivityCreated from the
	 * file or R.string.pref_scene_def.
	 */
	String scene = "free";
	
	/**
	 * These cached toggles are loaded in onActivityCreated and reread in
	 * onSharedPreferenceChanged, where they hold the previous state for change detection.
	 */
	boolean soundsEnabled = false;
	boolean gmailEnabled = false;
	boolean smsEnabled = false;
	boolean missedCallEnabled = false;

	@Override
	public void onPageSelected()
	{
		onUnlockStateChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the root's layout parameters are not taken from any container.
		return inflater.inflate(R.layout.settings_layout, null);
	}
	
	/**
	 * A null or unlisted product id leaves premiumUnlocked unchanged, and this method never clears
	 * the flag.
	 */
	public void markUnlocked(String productId) {
		if(TextUtils.equals(productId, "spiderman2014_unlock_all")
				|| 	
				TextUtils.equals(productId, "spiderman2014_wallpaper")) {
		
		premiumUnlocked = true;
		
		}
	}

	/**
	 * Refresh failures are ignored, so the page keeps its last state.
	 */
	@Override
	public void onRefreshFailed() {}

	@Override
	public void onUnlockStateChanged() {
		// The host activity must be a WallpaperSettings, or the cast throws.
		final WallpaperSettings settings = (WallpaperSettings)getActivity();
		if (settings != null) {
			// runOnUiThread runs the refresher at once when already on the UI thread and queues it
			// otherwise.
			settings.runOnUiThread(new SettingsRefresher(this));
		} else {
			premiumUnlocked = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The name must be set before the preferences are inflated. That way they read and write
		// "WallpaperPrefs", the same file onActivityCreated reads and listens on.
		getPreferenceManager().setSharedPreferencesName("WallpaperPrefs");
		addPreferencesFromResource(R.xml.settings);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		SharedPreferences prefs = getActivity().getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
		
		// Paired with the unregister in onDestroy(), which uses the same name and flags.
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Mode defaults to "standard" when the key has never been written.
		String mode = prefs.getString("pref_wallpaper_mode", "standard");
		scene = prefs.getString("pref_scene", getActivity().getString(R.string.pref_scene_def));
		
		// Each boolean default comes from a resource when its key is absent.
		soundsEnabled = prefs.getBoolean("pref_sounds", getActivity().getResources().getBoolean(R.bool.pref_sounds_def));
		gmailEnabled = prefs.getBoolean("pref_gmail", getActivity().getResources().getBoolean(R.bool.pref_gmail_def));
		smsEnabled = prefs.getBoolean("pref_sms", getActivity().getResources().getBoolean(R.bool.pref_sms_def));
		missedCallEnabled = prefs.getBoolean("pref_missedcall", getActivity().getResources().getBoolean(R.bool.pref_missedcall_def));
		
		ListPreference modePref = (ListPreference)getPreferenceScreen().findPreference("pref_wallpaper_mode");
		if (modePref != null) {
			// setValue does not write while persistence is off, so the file and its listeners are
			// untouched. Persistence is restored so that later user edits are saved.
			modePref.setPersistent(false);
			modePref.setValue(mode);
			modePref.setPersistent(true);
		}

		// One listener instance serves the scene, background, SMS, Gmail and missed-call
		// preferences.
		UpsellClickListener upsellClickListener = new UpsellClickListener(this);
		
		// These lookups are cast and used with no null check, so each key must exist in
		// R.xml.settings with the matching preference class, or setup throws.
		UpsellListPreference scenePrefs = (UpsellListPreference)getPreferenceScreen().findPreference("pref_scene");
		scenePrefs.setOnUpsellClickListener(upsellClickListener);
		
		
		UpsellListPreferenceWithIcon backgroundPrefs = (UpsellListPreferenceWithIcon)getPreferenceScreen().findPreference("pref_background");
		backgroundPrefs.setOnUpsellClickListener(upsellClickListener);
		
		UpsellCheckBoxPreference smsPrefs = (UpsellCheckBoxPreference)getPreferenceScreen().findPreference("pref_sms");
		smsPrefs.setOnUpsellClickListener(upsellClickListener);
		
		UpsellCheckBoxPreference gmailPrefs = (UpsellCheckBoxPreference)getPreferenceScreen().findPreference("pref_gmail");
		gmailPrefs.setOnUpsellClickListener(upsellClickListener);

		UpsellCheckBoxPreference missedcallPrefs = (UpsellCheckBoxPreference)getPreferenceScreen().findPreference("pref_missedcall");
		missedcallPrefs.setOnUpsellClickListener(upsellClickListener);
		
		UpsellCheckBoxPreference notificationSoundPrefs = (UpsellCheckBoxPreference)getPreferenceScreen().findPreference("pref_notification_sounds");
		notificationSoundPrefs.setOnUpsellClickListener(new FreeFeatureClickHandler(this));
		
		// The contact-avatar preference gets both an upsell handler and an ordinary click handler.
		final UpsellPreference extrasPrefs = (UpsellPreference)getPreferenceScreen().findPreference("pref_contact_avatar");
		extrasPrefs.setOnUpsellClickListener(new StickerUpsellListener(this));
		extrasPrefs.setOnPreferenceClickListener(new ContactPicturesClickListener(this));
		
		UpsellCheckBoxPreference logoPrefs = (UpsellCheckBoxPreference)getPreferenceScreen().findPreference("pref_logo");
		logoPrefs.setOnUpsellClickListener(new FreeUpsellToastHandler(this));

		
		Preference moreSpiderman = (Preference)getPreferenceScreen().findPreference("pref_morespiderman");
		// Like the mode preference, this link may be absent, and then it is skipped.
		if(moreSpiderman!=null)
		{
			moreSpiderman.setOnPreferenceClickListener(new LaunchSettingsClickListener(this));
		}
			
		// These four findPreference results are dereferenced directly, so pref_share,
		// pref_tutorial, pref_legal and pref_whatshot must exist.
		getPreferenceScreen().findPreference("pref_share").setOnPreferenceClickListener(new ShareClickListener(this));
		
		
		getPreferenceScreen().findPreference("pref_tutorial").setOnPreferenceClickListener(new TutorialClickListener(this));
		
		getPreferenceScreen().findPreference("pref_legal").setOnPreferenceClickListener(new LegalClickListener(this));
		getPreferenceScreen().findPreference("pref_whatshot").setOnPreferenceClickListener(new WhatsHotClickListener(this));
		
		
		// One UpsellListener serves all three utility preferences, and each also gets its own
		// click handler.
		UpsellListener utilitiesUpsellListener = new UpsellListener(this);
		UpsellPreference calculatorPrefs = (UpsellPreference)getPreferenceScreen().findPreference("pref_calculator");
		calculatorPrefs.setOnUpsellClickListener(utilitiesUpsellListener);
		
		calculatorPrefs.setOnPreferenceClickListener(new CalculatorClickListener(this));
		
		UpsellPreference flashlightPrefs = (UpsellPreference)getPreferenceScreen().findPreference("pref_flashlight");
		flashlightPrefs.setOnUpsellClickListener(utilitiesUpsellListener);
		
		flashlightPrefs.setOnPreferenceClickListener(new FlashlightClickListener(this));
		
		UpsellPreference toolshortcutsPrefs = (UpsellPreference)getPreferenceScreen().findPreference("pref_toolshortcuts");
		toolshortcutsPrefs.setOnUpsellClickListener(utilitiesUpsellListener);
		
		
		toolshortcutsPrefs.setOnPreferenceClickListener(new ToolShortcutsClickListener(this));

		// The pager selects no first page, so the locks are refreshed once here.
		onUnlockStateChanged();
	}

	@Override
	public void onDestroy() {
		Activity activity = getActivity();
		// A null getActivity() skips unregistering.
		if (activity != null) {
			activity.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS).unregisterOnSharedPreferenceChangeListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Each callback carries one key, so at most one branch below runs. Keys not listed leave
		// refreshSounds false.
		boolean refreshSounds = false;
		
		if (TextUtils.equals(key, "pref_scene")) {
			String prevScene = scene;
			// Defaults here come from AppContext, which avoids getActivity().
			scene = sharedPreferences.getString("pref_scene", AppContext.getString(R.string.pref_scene_def));
			refreshSounds = !TextUtils.equals(scene, prevScene);
		}
		
		if (TextUtils.equals(key, "pref_sounds")) {
			boolean prevSounds = soundsEnabled;
			soundsEnabled = sharedPreferences.getBoolean("pref_sounds", AppContext.getBoolean(R.bool.pref_sounds_def));
			refreshSounds |= (soundsEnabled != prevSounds);
		}
		
		if (TextUtils.equals(key, "pref_gmail")) {
			// The three notification toggles count as one state, their OR. Example: with SMS on,
			// turning Gmail on keeps the OR true, so there is no refresh. With only Gmail on,
			// turning it off flips the OR to false and triggers a refresh.
			boolean prevSounds = (gmailEnabled || smsEnabled || missedCallEnabled);
			gmailEnabled = sharedPreferences.getBoolean("pref_gmail", AppContext.getBoolean(R.bool.pref_gmail_def));
			refreshSounds |= ((gmailEnabled || smsEnabled || missedCallEnabled) != prevSounds);
		}
		
		if (TextUtils.equals(key, "pref_sms")) {
			boolean prevSounds = (gmailEnabled || smsEnabled || missedCallEnabled);
			smsEnabled = sharedPreferences.getBoolean("pref_sms", AppContext.getBoolean(R.bool.pref_sms_def));
			refreshSounds |= ((gmailEnabled || smsEnabled || missedCallEnabled) != prevSounds);
		}
		
		if (TextUtils.equals(key, "pref_missedcall")) {
			boolean prevSounds = (gmailEnabled || smsEnabled || missedCallEnabled);
			missedCallEnabled = sharedPreferences.getBoolean("pref_missedcall", AppContext.getBoolean(R.bool.pref_missedcall_def));
			refreshSounds |= ((gmailEnabled || smsEnabled || missedCallEnabled) != prevSounds);
		}
		
		// If the fragment is detached, this also clears premiumUnlocked instead of refreshing.
		if (refreshSounds) {
			onUnlockStateChanged();
		}
	}
}

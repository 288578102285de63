/*
 * Settings page for the analog clock widget. Launch extras seed the sound and announce-hour flags.
 * Changes in the "WallpaperPrefs" store keep those flags current, and configureServiceIntent
 * writes them out for the widget service. postScreenUpdate runs updatePreferences on the main
 * thread. That method locks options against the clock purchase and pins the type list to "analog".
 * Announce-hour is also locked while sound is off, so a change in sound posts a refresh.
 */
package syvavo.spidermanlwp.appwidget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.AnalyticsHelper;
import syvavo.spidermanlwp.market.PurchaseManager;

import fishnoodle._syvavo.preference.UpsellCheckBoxPreference;
import fishnoodle._engine30.AppContext;
import fishnoodle._engine30.appwidget.AppWidgetService;

public class AnalogClockSettingsFragment extends ClockSettingsBaseFragment {

  /**
   * Defaults to true until a launch extra or the stored preference says otherwise.
   */
  protected boolean soundEnabled;
  /**
   * Also defaults to true. It is only editable while sound is on and the clock is purchased.
   */
  protected boolean announceHourEnabled;

  public AnalogClockSettingsFragment() {
    this.soundEnabled = true;
    this.announceHourEnabled = true;
  }

  @Override
  protected int getSettingsXmlRes() {
    return R.xml.appwidget_clock_analog_settings;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.appwidget_clock_settings_layout;
  }

  @Override
  protected Class<? extends AppWidgetService> getServiceClass() {
    return ClockAppWidgetService.class;
  }

  @Override
  protected boolean isPurchased() {
    return PurchaseManager.isAppWidgetClockPurchased();
  }

  @Override
  protected void onLaunched(Intent intent) {
    super.onLaunched(intent);
    // With no extras at all, the fields keep their constructor defaults and unlockRequested stays
    // false.
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      this.soundEnabled = bundle.getBoolean("appwidgetclockusesound", true);
      this.announceHourEnabled = bundle.getBoolean("appwidgetclockannouncehour", true);
      // When this is true, the base class opens the store page once while the clock is still
      // unpurchased.
      this.unlockRequested = bundle.getBoolean("appwidgetclockrequestunlock", false);
    }
  }

  @Override
  protected void configureServiceIntent(Intent intent) {
    intent.putExtra("appwidgetclocktype", "analog");
    intent.putExtra("appwidgetclockusesound", this.soundEnabled);
    intent.putExtra("appwidgetclockannouncehour", this.announceHourEnabled);
    // The purchase state is read when the intent is built, not when the page opened.
    intent.putExtra("appwidgetclockpurchased", this.isPurchased());
  }

  @Override
  protected void updatePreferences(boolean purchased) {
    super.updatePreferences(purchased);
    PreferenceScreen preferenceScreen = getPreferenceScreen();
    if (preferenceScreen != null) {
      SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
      // The full type list appears only when the classic pack is unlocked; otherwise the standard
      // arrays are used.
      ListPreference listPreference = (ListPreference) preferenceScreen.findPreference("pref_appwidget_clock_type");
      if (PurchaseManager.isClassicPackUnlocked()) {
        listPreference.setEntries(R.array.pref_appwidget_clock_types);
        listPreference.setEntryValues(R.array.pref_appwidget_clock_typevalues);
      } else {
        listPreference.setEntries(R.array.pref_appwidget_clock_types_standard);
        listPreference.setEntryValues(R.array.pref_appwidget_clock_typevalues_standard);
      }
      // Turning persistence off makes setValue show "analog" without writing it to the store. The
      // saved type is not overwritten and no change callback fires. The lock on this object
      // matches the synchronized onSharedPreferenceChanged.
      synchronized (this) {
        listPreference.setPersistent(false);
        listPreference.setValue("analog");
        listPreference.setPersistent(true);
      }

      UpsellCheckBoxPreference upsellCheckBoxPreference = (UpsellCheckBoxPreference) preferenceScreen.findPreference("pref_appwidget_clock_usesound");
      upsellCheckBoxPreference.setLocked(!purchased);
      synchronized (this) {
        // Re-reads the stored value; with none stored the launch intent value, on by default, stays.
        this.soundEnabled = sharedPreferences.getBoolean("pref_appwidget_clock_usesound", this.soundEnabled);
        upsellCheckBoxPreference.setPersistent(false);
        upsellCheckBoxPreference.setChecked(this.soundEnabled);
        upsellCheckBoxPreference.setPersistent(true);
      }

      upsellCheckBoxPreference = (UpsellCheckBoxPreference) preferenceScreen.findPreference("pref_appwidget_clock_announcehour");
      // Example: purchased with sound off gives false || true, so the box is locked; purchased
      // with sound on gives false || false, so it is unlocked.
      upsellCheckBoxPreference.setLocked(!purchased || !this.soundEnabled);
      synchronized (this) {
        // This is the same re-read as for sound: the stored value wins, and the current field is
        // the fallback.
        this.announceHourEnabled = sharedPreferences.getBoolean("pref_appwidget_clock_announcehour", this.announceHourEnabled);
        upsellCheckBoxPreference.setPersistent(false);
        upsellCheckBoxPreference.setChecked(this.announceHourEnabled);
        upsellCheckBoxPreference.setPersistent(true);
      }
    }
  }

  /**
   * super registers the change listener, posts the first refresh and checks the promo before the
   * listeners here are attached.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ListPreference listPreference = (ListPreference) this.getPreferenceScreen().findPreference("pref_appwidget_clock_type");
    synchronized (this) {
      listPreference.setPersistent(false);
      listPreference.setValue("analog");
      listPreference.setPersistent(true);
    }

    // One listener instance serves the sound box and is also the delegate inside the announce-hour
    // listener.
    UpsellClickListener upsellClickListener = new UpsellClickListener(this);
    UpsellCheckBoxPreference upsellCheckBoxPreference = (UpsellCheckBoxPreference) this.getPreferenceScreen().findPreference("pref_appwidget_clock_usesound");
    upsellCheckBoxPreference.setOnUpsellClickListener(upsellClickListener);
    upsellCheckBoxPreference.setChecked(this.soundEnabled);

    upsellCheckBoxPreference = (UpsellCheckBoxPreference) this.getPreferenceScreen().findPreference("pref_appwidget_clock_announcehour");
    upsellCheckBoxPreference.setOnUpsellClickListener(new AnalogAnnounceHourClickListener(this, upsellClickListener));
    upsellCheckBoxPreference.setChecked(this.announceHourEnabled);
  }

  /**
   * Synchronized on this, so it cannot interleave with the read-then-set blocks in
   * updatePreferences. A null key, as the base class passes, matches no branch and changes
   * nothing.
   */
  @Override
  public synchronized void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (TextUtils.equals(key, "pref_appwidget_clock_usesound")) {
      // Only a real change posts a refresh, because the announce-hour lock depends on sound.
      // Example: true to false posts; true to true does not.
      boolean currentSound = this.soundEnabled;
      this.soundEnabled = sharedPreferences.getBoolean("pref_appwidget_clock_usesound", true);
      if (currentSound != this.soundEnabled) {
        postScreenUpdate();
      }
    } else if (TextUtils.equals(key, "pref_appwidget_clock_announcehour")) {
      // Nothing else depends on this flag, so no refresh is posted.
      this.announceHourEnabled = sharedPreferences.getBoolean("pref_appwidget_clock_announcehour", true);
    }
  }
}

/*
 * Settings page for the digital clock widget. It tracks four flags: 24-hour time, Celsius, sound
 * and announce-hour. Launch extras seed them, "WallpaperPrefs" change callbacks keep them current,
 * and configureServiceIntent writes them out for the widget service. Posted refreshes run
 * updatePreferences, which locks options against the clock purchase. It also chooses the type list
 * from both the clock purchase and the classic pack, and pins its value to "digital".
 * Announce-hour is additionally locked while sound is off, so only a change in sound triggers a
 * refresh from the change handler.
 */
package syvavo.spidermanlwp.appwidget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import syvavo.spidermanlwp.AnalyticsHelper;
import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.market.PurchaseManager;

import fishnoodle._syvavo.preference.UpsellCheckBoxPreference;
import fishnoodle._syvavo.preference.UpsellListPreference;
import fishnoodle._engine30.AppContext;
import fishnoodle._engine30.appwidget.AppWidgetService;

public class DigitalClockSettingsFragment extends ClockSettingsBaseFragment {

  /**
   * False by default, from the constructor, a missing launch extra and a missing stored value
   * alike.
   */
  protected boolean use24Hour;
  protected boolean useCelsius;
  /**
   * Sound and announce-hour default to true at every fallback point.
   */
  protected boolean soundEnabled;
  protected boolean announceHour;

  public DigitalClockSettingsFragment() {
    this.use24Hour = false;
    this.useCelsius = false;
    this.soundEnabled = true;
    this.announceHour = true;
  }

  @Override
  protected int getSettingsXmlRes() {
    return R.xml.appwidget_clock_settings;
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
    Bundle bundle = intent.getExtras();
    // A missing bundle leaves the constructor defaults in place and unlockRequested false.
    if (bundle != null) {
      this.use24Hour = bundle.getBoolean("appwidgetclock24hour", false);
      this.useCelsius = bundle.getBoolean("appwidgetclockusecelsius", false);
      this.soundEnabled = bundle.getBoolean("appwidgetclockusesound", true);
      this.announceHour = bundle.getBoolean("appwidgetclockannouncehour", true);
      this.unlockRequested = bundle.getBoolean("appwidgetclockrequestunlock", false);
    }
  }

  @Override
  protected void configureServiceIntent(Intent intent) {
    intent.putExtra("appwidgetclocktype", "digital");
    intent.putExtra("appwidgetclock24hour", this.use24Hour);
    intent.putExtra("appwidgetclockusecelsius", this.useCelsius);
    intent.putExtra("appwidgetclockusesound", this.soundEnabled);
    intent.putExtra("appwidgetclockannouncehour", this.announceHour);
    // The purchase flag is read at build time from the clock purchase alone.
    intent.putExtra("appwidgetclockpurchased", this.isPurchased());
  }

  @Override
  protected void updatePreferences(boolean purchased) {
    super.updatePreferences(purchased);
    PreferenceScreen preferenceScreen = getPreferenceScreen();
    if (preferenceScreen != null) {
      SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
      UpsellListPreference upsellListPreference = (UpsellListPreference) preferenceScreen.findPreference("pref_appwidget_clock_type");
      // Example: purchased with the classic pack unlocked gives the full list. Unpurchased with
      // the pack unlocked gives the "free" arrays. With the pack locked, the standard arrays are
      // used whatever the purchase state.
      if (purchased && PurchaseManager.isClassicPackUnlocked()) {
        upsellListPreference.setEntries(R.array.pref_appwidget_clock_types);
        upsellListPreference.setEntryValues(R.array.pref_appwidget_clock_typevalues);
      } else if (PurchaseManager.isClassicPackUnlocked()) {
        upsellListPreference.setEntries(R.array.pref_appwidget_clock_types_free);
        upsellListPreference.setEntryValues(R.array.pref_appwidget_clock_typevalues_free);
      } else {
        upsellListPreference.setEntries(R.array.pref_appwidget_clock_types_standard);
        upsellListPreference.setEntryValues(R.array.pref_appwidget_clock_typevalues_standard);
      }
      // Locked only when both are missing. Example: unpurchased but classic unlocked gives true &&
      // false, so the list stays open.
      upsellListPreference.setLocked(!purchased && !PurchaseManager.isClassicPackUnlocked());
      // Persistence is off while showing "digital", so the stored type is neither overwritten nor
      // reported as changed.
      synchronized (this) {
        upsellListPreference.setPersistent(false);
        upsellListPreference.setValue("digital");
        upsellListPreference.setPersistent(true);
      }

      // 24-hour and Celsius are locked on purchase alone; their values are not re-read here.
      UpsellCheckBoxPreference upsellCheckBoxPreference = (UpsellCheckBoxPreference) preferenceScreen.findPreference("pref_appwidget_clock_24hour");
      upsellCheckBoxPreference.setLocked(!purchased);

      upsellCheckBoxPreference = (UpsellCheckBoxPreference) preferenceScreen.findPreference("pref_appwidget_clock_usecelsius");
      upsellCheckBoxPreference.setLocked(!purchased);

      upsellCheckBoxPreference = (UpsellCheckBoxPreference) preferenceScreen.findPreference("pref_appwidget_clock_usesound");
      upsellCheckBoxPreference.setLocked(!purchased);
      synchronized (this) {
        // Re-reads the stored value; with none stored the launch intent value, on by default, stays.
        this.soundEnabled = sharedPreferences.getBoolean("pref_appwidget_clock_usesound", this.soundEnabled);
        upsellCheckBoxPreference.setPersistent(false);
        upsellCheckBoxPreference.setChecked(this.soundEnabled);
        upsellCheckBoxPreference.setPersistent(true);
      }

      upsellCheckBoxPreference = (UpsellCheckBoxPreference) preferenceScreen.findPreference("pref_appwidget_clock_announcehour");
      // Sound must already be re-read above. Example: purchased with sound off gives false ||
      // true, so the box is locked.
      upsellCheckBoxPreference.setLocked(!purchased || !this.soundEnabled);
      synchronized (this) {
        // The stored value wins, with the current field as the fallback, the same as for sound.
        this.announceHour = sharedPreferences.getBoolean("pref_appwidget_clock_announcehour", this.announceHour);
        upsellCheckBoxPreference.setPersistent(false);
        upsellCheckBoxPreference.setChecked(this.announceHour);
        upsellCheckBoxPreference.setPersistent(true);
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // super registers the listener, posts the first refresh and runs the promo check before these
    // listeners exist.
    super.onActivityCreated(savedInstanceState);

    // One shared instance handles upsell taps on the type list and three checkboxes, and it is the
    // delegate for announce-hour.
    UpsellClickListener upsellClickListener = new UpsellClickListener(this);

    UpsellListPreference upsellListPreference = (UpsellListPreference) this.getPreferenceScreen().findPreference("pref_appwidget_clock_type");
    upsellListPreference.setOnUpsellClickListener(upsellClickListener);
    synchronized (this) {
      upsellListPreference.setPersistent(false);
      upsellListPreference.setValue("digital");
      upsellListPreference.setPersistent(true);
    }

    UpsellCheckBoxPreference upsellCheckBoxPreference = (UpsellCheckBoxPreference) this.getPreferenceScreen().findPreference("pref_appwidget_clock_24hour");
    upsellCheckBoxPreference.setOnUpsellClickListener(upsellClickListener);
    upsellCheckBoxPreference.setChecked(this.use24Hour);

    upsellCheckBoxPreference = (UpsellCheckBoxPreference) this.getPreferenceScreen().findPreference("pref_appwidget_clock_usecelsius");
    upsellCheckBoxPreference.setOnUpsellClickListener(upsellClickListener);
    upsellCheckBoxPreference.setChecked(this.useCelsius);

    upsellCheckBoxPreference = (UpsellCheckBoxPreference) this.getPreferenceScreen().findPreference("pref_appwidget_clock_usesound");
    upsellCheckBoxPreference.setOnUpsellClickListener(upsellClickListener);
    upsellCheckBoxPreference.setChecked(this.soundEnabled);

    upsellCheckBoxPreference = (UpsellCheckBoxPreference) this.getPreferenceScreen().findPreference("pref_appwidget_clock_announcehour");
    // Announce-hour gets its own listener, so that a purchased tap shows a toast instead of the
    // store.
    upsellCheckBoxPreference.setOnUpsellClickListener(new DigitalAnnounceHourClickListener(this, upsellClickListener));
    upsellCheckBoxPreference.setChecked(this.announceHour);
  }

  /**
   * Synchronized on this, so it cannot run in the middle of the read-then-set blocks in
   * updatePreferences. A null key changes nothing.
   */
  @Override
  public synchronized void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (TextUtils.equals(key, "pref_appwidget_clock_24hour")) {
      this.use24Hour = sharedPreferences.getBoolean("pref_appwidget_clock_24hour", false);
    } else if (TextUtils.equals(key, "pref_appwidget_clock_usecelsius")) {
      this.useCelsius = sharedPreferences.getBoolean("pref_appwidget_clock_usecelsius", false);
    } else if (TextUtils.equals(key, "pref_appwidget_clock_usesound")) {
      // Only a real change in sound posts a refresh, since the announce-hour lock follows it.
      // Example: true to false posts; false to false does not.
      boolean currentSound = this.soundEnabled;
      this.soundEnabled = sharedPreferences.getBoolean("pref_appwidget_clock_usesound", true);
      if (currentSound != this.soundEnabled) {
        postScreenUpdate();
      }
    } else if (TextUtils.equals(key, "pref_appwidget_clock_announcehour")) {
      // The other three flags are stored without a refresh, because no lock depends on them.
      this.announceHour = sharedPreferences.getBoolean("pref_appwidget_clock_announcehour", true);
    }
  }
}

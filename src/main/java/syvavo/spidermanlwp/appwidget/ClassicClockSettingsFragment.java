/*
 * Settings page for the classic clock widget, gated by the classic pack unlock instead of the
 * clock purchase. The badge update frequency comes in as a launch extra and then follows the
 * "dcw_badge_transition_frequency" preference. configureServiceIntent sends it back to the widget
 * service. updatePreferences, run from posted refreshes, chooses the type list by the clock
 * purchase and locks the badge and alarm-clock options while the pack is locked. onActivityCreated
 * wires those options up and drops the alarm-clock entry when no alarm clock intent is found.
 */
package syvavo.spidermanlwp.appwidget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import syvavo.spidermanlwp.R;

import syvavo.spidermanlwp.market.PurchaseManager;
import fishnoodle._syvavo.preference.UpsellListPreference;
import fishnoodle._syvavo.preference.UpsellPreference;
import fishnoodle._engine30.AppContext;
import fishnoodle._engine30.IntentUtils;
import fishnoodle._engine30.appwidget.AppWidgetService;

public class ClassicClockSettingsFragment extends ClockSettingsBaseFragment {

  /**
   * Held as the list preference's string value; "0" is the fallback when nothing usable is
   * supplied.
   */
  private String badgeUpdateFrequency;

  public ClassicClockSettingsFragment() {
    this.badgeUpdateFrequency = "0";
  }

  @Override
  protected int getSettingsXmlRes() {
    return R.xml.appwidget_clock_classic_settings;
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
    return PurchaseManager.isClassicPackUnlocked();
  }

  @Override
  protected void onLaunched(Intent intent) {
    super.onLaunched(intent);
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      // An absent extra gives null here, which the isEmpty check below turns into "0", just as it
      // does for "".
      this.badgeUpdateFrequency = bundle.getString("appwidgetclockbadgeupdatefrequency");
      // This page reads its own unlock key, the one set by the classic intent writers, not the
      // clock's key.
      this.unlockRequested = bundle.getBoolean("appwidgetclockrequestclassicunlock", false);
      if (TextUtils.isEmpty(this.badgeUpdateFrequency)) {
        this.badgeUpdateFrequency = "0";
      }
    }
  }

  @Override
  protected void configureServiceIntent(Intent intent) {
    intent.putExtra("appwidgetclocktype", "classic");
    intent.putExtra("appwidgetclockbadgeupdatefrequency", this.badgeUpdateFrequency);
    // The classic purchase state is read at intent-build time under a key separate from the
    // clock's.
    intent.putExtra("appwidgetclockclassicpurchased", this.isPurchased());
  }

  @Override
  protected void updatePreferences(boolean purchased) {
    super.updatePreferences(purchased);

    PreferenceScreen screen = getPreferenceScreen();
    if (screen != null) {
      ListPreference listPreference = (ListPreference) screen.findPreference("pref_appwidget_clock_type");
      // Here the full list depends on the clock purchase; without it the "free" arrays are used.
      if (PurchaseManager.isAppWidgetClockPurchased()) {
        listPreference.setEntries(R.array.pref_appwidget_clock_types);
        listPreference.setEntryValues(R.array.pref_appwidget_clock_typevalues);
      } else {
        listPreference.setEntries(R.array.pref_appwidget_clock_types_free);
        listPreference.setEntryValues(R.array.pref_appwidget_clock_typevalues_free);
      }
      // With persistence off, setValue only displays "classic" and leaves the stored type
      // untouched.
      synchronized (this) {
        listPreference.setPersistent(false);
        listPreference.setValue("classic");
        listPreference.setPersistent(true);
      }

      UpsellListPreference upsellListPreference = (UpsellListPreference) screen.findPreference("dcw_badge_transition_frequency");
      upsellListPreference.setLocked(!purchased);

      UpsellPreference upsellPreference = (UpsellPreference) screen.findPreference("open_native_alarmclock_settings");
      // The null check is needed because onActivityCreated removes this entry when no alarm clock
      // intent exists.
      if (upsellPreference != null) {
        upsellPreference.setLocked(!purchased);
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    ListPreference listPreference = (ListPreference) this.getPreferenceScreen().findPreference("pref_appwidget_clock_type");
    synchronized (this) {
      listPreference.setPersistent(false);
      listPreference.setValue("classic");
      listPreference.setPersistent(true);
    }

    // The purchase state is read once and used for both locked options.
    boolean purchased = this.isPurchased();
    UpsellListPreference upsellListPreference = (UpsellListPreference) this.getPreferenceScreen().findPreference("dcw_badge_transition_frequency");
    upsellListPreference.setValue(this.badgeUpdateFrequency);
    upsellListPreference.setLocked(!purchased);
    upsellListPreference.setOnUpsellClickListener(new UpsellClickListener(this));

    // This can be null, and the branch below relies on that to drop the entry.
    Intent intent = IntentUtils.getClockIntent(AppContext.getContext());
    UpsellPreference upsellPreference = (UpsellPreference) this.getPreferenceScreen().findPreference("open_native_alarmclock_settings");
    // Already removed when the page was attached before.
    if (upsellPreference == null) {
      return;
    }
    upsellPreference.setLocked(!purchased);
    upsellPreference.setOnUpsellClickListener(new UpsellClickListener(this));
    if (intent != null) {
      // The alarm app is launched as a new task instead of inside this settings task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      upsellPreference.setOnPreferenceClickListener(new AlarmClockSettingsClickListener(this, intent));
    } else {
      // No alarm clock app found on the device
      this.getPreferenceScreen().removePreference(upsellPreference);
    }
  }

  /**
   * A null key, as the base class passes on create and on unlock changes, matches nothing, so the
   * frequency is not reloaded then.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (TextUtils.equals(key, "dcw_badge_transition_frequency")) {
      // If the stored value is missing, "0" is used, the same fallback as on launch.
      this.badgeUpdateFrequency = sharedPreferences.getString("dcw_badge_transition_frequency", "0");
    }
  }
}

/*
 * Starts the alarm clock intent it was given through the owning classic clock settings page when
 * its preference is tapped.
 */
package syvavo.spidermanlwp.appwidget;

import android.content.Intent;
import android.preference.Preference;

class AlarmClockSettingsClickListener implements Preference.OnPreferenceClickListener {

  final ClassicClockSettingsFragment owner;
  private final Intent alarmIntent;

  AlarmClockSettingsClickListener(final ClassicClockSettingsFragment owner, final Intent alarmIntent) {
    this.owner = owner;
    this.alarmIntent = alarmIntent;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    owner.startActivity(alarmIntent);
    // Returning true reports the click as handled.
    return true;
  }
}

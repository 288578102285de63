/*
 * Always sets the classic unlock request extra on an intent. ClassicClockSettingsFragment reads it
 * into unlockRequested to offer the store once.
 */
package syvavo.spidermanlwp.appwidget;

import android.content.Intent;

import fishnoodle._engine30.appwidget.IntentExtrasWriter;

class ClassicUnlockIntentWriter implements IntentExtrasWriter {

  final ClockAppWidgetController owner;

  ClassicUnlockIntentWriter(final ClockAppWidgetController owner) {
    this.owner = owner;
  }

  @Override
  public void writeExtras(final Intent intent) {
    intent.putExtra("appwidgetclockrequestclassicunlock", true);
  }
}

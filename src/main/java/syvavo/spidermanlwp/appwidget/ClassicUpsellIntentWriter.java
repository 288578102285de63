/*
 * Sets the classic unlock request extra only while the classic pack is locked. After unlocking,
 * the intent carries no request and the settings page reads it as false.
 */
package syvavo.spidermanlwp.appwidget;

import android.content.Intent;

import syvavo.spidermanlwp.market.PurchaseManager;
import fishnoodle._engine30.appwidget.IntentExtrasWriter;

class ClassicUpsellIntentWriter implements IntentExtrasWriter {

  final ClockAppWidgetController owner;

  ClassicUpsellIntentWriter(final ClockAppWidgetController owner) {
    this.owner = owner;
  }

  @Override
  public void writeExtras(final Intent intent) {
    if (PurchaseManager.isClassicPackUnlocked() == false) {
      intent.putExtra("appwidgetclockrequestclassicunlock", true);
    }
  }
}

/*
 * Adds the clock unlock request extra only while the clock is unpurchased. The analog and digital
 * settings pages read it into unlockRequested to offer the store once.
 */
package syvavo.spidermanlwp.appwidget;

import android.content.Intent;

import syvavo.spidermanlwp.market.PurchaseManager;
import fishnoodle._engine30.appwidget.IntentExtrasWriter;

class UnlockExtraIntentWriter implements IntentExtrasWriter {

  final ClockAppWidgetController owner;

  UnlockExtraIntentWriter(final ClockAppWidgetController owner) {
    this.owner = owner;
  }

  @Override
  public void writeExtras(final Intent intent) {
    if (PurchaseManager.isAppWidgetClockPurchased() == false) {
      intent.putExtra("appwidgetclockrequestunlock", true);
    }
  }
}

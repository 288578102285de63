/*
 * Adds the clock unlock request extra only while the clock is not purchased. A purchased clock
 * leaves the intent unchanged, and the settings pages then default the request to false.
 */
package syvavo.spidermanlwp.appwidget;

import android.content.Intent;

import syvavo.spidermanlwp.market.PurchaseManager;
import fishnoodle._engine30.appwidget.IntentExtrasWriter;

class UnlockRequestIntentWriter implements IntentExtrasWriter {

  final ClockAppWidgetController owner;

  UnlockRequestIntentWriter(final ClockAppWidgetController owner) {
    this.owner = owner;
  }

  @Override
  public void writeExtras(final Intent intent) {
    if (PurchaseManager.isAppWidgetClockPurchased() == false) {
      intent.putExtra("appwidgetclockrequestunlock", true);
    }
  }
}

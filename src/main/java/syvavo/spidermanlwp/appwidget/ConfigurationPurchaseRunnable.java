/*
 * Takes fragment 3 of the configuration activity as a StorefrontFragment and opens its clock page.
 * It does so only when that fragment exists, the selected type is not "classic" and the clock is
 * unpurchased. A null clock type counts as not classic.
 */
package syvavo.spidermanlwp.appwidget;

import android.text.TextUtils;

import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.market.StorefrontFragment;

class ConfigurationPurchaseRunnable implements Runnable {

  final ClockAppWidgetConfigurationActivity owner;

  ConfigurationPurchaseRunnable(final ClockAppWidgetConfigurationActivity owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    final StorefrontFragment storefrontFragment = (StorefrontFragment) owner.getFragment(3);
    if (storefrontFragment != null) {
      if (!TextUtils.equals(owner.clockType, "classic")) {
        if (PurchaseManager.isAppWidgetClockPurchased() == false) {
          storefrontFragment.showAppWidgetClockPage();
        }
      }
    }
  }
}

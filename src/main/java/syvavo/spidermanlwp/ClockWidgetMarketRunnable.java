/*
 * Deferred task that opens the clock widget page of the settings activity's storefront fragment
 * when that widget has not been bought. It holds the activity it was built with and looks the
 * fragment up only when it runs.
 */
package syvavo.spidermanlwp;

import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.market.StorefrontFragment;

class ClockWidgetMarketRunnable implements Runnable {
	final WallpaperSettings settings;
	
	ClockWidgetMarketRunnable(WallpaperSettings settings) {
		this.settings = settings;
	}
	

	@Override
	public void run() {
		// A null fragment makes the run do nothing, and the cast throws if index 2 holds some
		// other fragment type.
		final StorefrontFragment storefront = (StorefrontFragment)settings.getFragment(2);
		// Fragment 2 must be a StorefrontFragment. The clock widget page shows only while it is
		// unpurchased.
		if (storefront != null && !PurchaseManager.isAppWidgetClockPurchased()) {
			storefront.showAppWidgetClockPage();
		}
	}
}

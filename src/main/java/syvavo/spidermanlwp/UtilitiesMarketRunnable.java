/*
 * Deferred task that opens the storefront's utilities page while the utility widgets are
 * unpurchased. The fragment is looked up only when the task runs.
 */
package syvavo.spidermanlwp;

import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.market.StorefrontFragment;

class UtilitiesMarketRunnable implements Runnable {
	final WallpaperSettings settings;
	
	UtilitiesMarketRunnable(WallpaperSettings settings) {
		this.settings = settings;
	}
	

	@Override
	public void run() {
		// A null fragment makes the run do nothing; the cast requires index 2 to be a
		// StorefrontFragment.
		final StorefrontFragment storefront = (StorefrontFragment)settings.getFragment(2);
		// Fragment 2 must be a StorefrontFragment. The utilities page shows only while utility
		// widgets are unpurchased.
		if (storefront != null && !PurchaseManager.isUtilityWidgetsPurchased()) {
			storefront.showUtilitiesPage();
		}
	}
}

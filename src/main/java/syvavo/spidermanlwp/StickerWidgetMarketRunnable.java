/*
 * Deferred task that opens the storefront's sticker widget page while that widget is unpurchased.
 * The fragment is looked up only when the task runs.
 */
package syvavo.spidermanlwp;

import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.market.StorefrontFragment;

class StickerWidgetMarketRunnable implements Runnable {
	final WallpaperSettings settings;
	
	StickerWidgetMarketRunnable(WallpaperSettings settings) {
		this.settings = settings;
	}
	

	@Override
	public void run() {
		// A missing fragment makes the run do nothing; any other fragment type at index 2 fails
		// the cast.
		final StorefrontFragment storefront = (StorefrontFragment)settings.getFragment(2);
		// Fragment 2 must be a StorefrontFragment. The sticker widget page shows only while it is
		// unpurchased.
		if (storefront != null && !PurchaseManager.isStickerWidgetPurchased()) {
			storefront.showAppWidgetStickerPage();
		}
		
	}
}

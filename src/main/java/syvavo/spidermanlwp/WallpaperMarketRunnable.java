/*
 * Deferred task that opens the storefront's wallpaper page while the wallpaper is unpurchased. The
 * fragment is looked up only when the task runs.
 */
package syvavo.spidermanlwp;

import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.market.StorefrontFragment;

class WallpaperMarketRunnable implements Runnable {
	final WallpaperSettings settings;
	
	WallpaperMarketRunnable(WallpaperSettings settings) {
		this.settings = settings;
	}
	

	@Override
	public void run() {
		// Fragment 2 must be a StorefrontFragment. The wallpaper page shows only while the
		// wallpaper is unpurchased.
		final StorefrontFragment storefront = (StorefrontFragment)settings.getFragment(2);
		// A null fragment means nothing happens; the purchase check is made only at run time.
		if (storefront != null && !PurchaseManager.isWallpaperPurchased()) {
			storefront.showWallpaperPage();
		}
	}
}

/*
 * Task that opens the storefront's unlock-all page when the wallpaper has not been purchased.
 */
package syvavo.spidermanlwp;

import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.market.StorefrontFragment;

class PremiumPromptRunnable implements Runnable {
	final WallpaperSettings settings;
	
	
	PremiumPromptRunnable(WallpaperSettings settings) {
		this.settings = settings;
		
	}
	

	@Override
	public void run() {
		// The fragment at index 2 must be a StorefrontFragment, or the cast throws.
		final StorefrontFragment storefront = (StorefrontFragment)settings.getFragment(2);
		// A missing storefront skips the prompt.
		if (storefront != null && !PurchaseManager.isWallpaperPurchased()) {
			storefront.showUnlockAllPage();
		}
	}
}

/*
 * Deferred task that opens the storefront's keyboard page only when the keyboard is not installed.
 * The install check goes through the application context.
 */
package syvavo.spidermanlwp;

import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.market.StorefrontFragment;

import fishnoodle._engine30.AppContext;

class KeyboardMarketRunnable implements Runnable {
	final WallpaperSettings settings;
	
	KeyboardMarketRunnable(WallpaperSettings settings) {
		this.settings = settings;
	}
	

	@Override
	public void run() {
		// Both the fragment lookup and the install check happen when the task runs, not when it is
		// built, so they reflect the state at that moment.
		final StorefrontFragment storefront = (StorefrontFragment)settings.getFragment(2);
		// Fragment 2 must be a StorefrontFragment. The keyboard page shows only when the keyboard
		// is not installed.
		if (storefront != null && !PurchaseManager.isKeyboardInstalled(AppContext.getContext())) {
			storefront.showKeyboardPage();
		}
	}
}

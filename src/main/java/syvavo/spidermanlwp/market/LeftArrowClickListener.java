/*
 * Moves the storefront pager one page back on click, and flags the move so the page listener does
 * not also log it as a swipe.
 */
package syvavo.spidermanlwp.market;

import android.view.View;

/**
 * PageIndicatorUpdater creates it only when the current page is above 0, so page - 1 is never
 * below 0.
 */
class LeftArrowClickListener implements View.OnClickListener {
	final PageIndicatorUpdater updater;
	private final int page;

	LeftArrowClickListener(final PageIndicatorUpdater updater, final int page) {
		this.updater = updater;
		this.page = page;
	}

    @Override
	public void onClick(final View v) {
		this.updater.storefront.logEvent("Click Left Arrow", "goto left item");
		this.updater.storefront.suppressSwipeLog = true;
		this.updater.storefront.pager.setCurrentItem(this.page - 1);
	}
}

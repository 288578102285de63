/*
 * On click, moves the storefront pager to page + 1 and sets suppressSwipeLog, so
 * StorefrontPageListener does not count the move as a swipe.
 */
package syvavo.spidermanlwp.market;

import android.view.View;

class RightArrowTwoPageListener implements View.OnClickListener {
	final PageIndicatorUpdater updater;
	private final int page;

	RightArrowTwoPageListener(final PageIndicatorUpdater updater, final int page) {
		this.updater = updater;
		this.page = page;
	}

    @Override
	public void onClick(final View v) {
		this.updater.storefront.logEvent("Click Right Arrow", "goto right item");
		this.updater.storefront.suppressSwipeLog = true;
		this.updater.storefront.pager.setCurrentItem(this.page + 1);
	}
}

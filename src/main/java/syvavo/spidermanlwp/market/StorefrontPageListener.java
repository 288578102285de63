/*
 * Reacts to each storefront page selection. It queues an indicator refresh and logs the swipe
 * direction unless an arrow click caused the move. It then records the new position. If the
 * hosting activity reports the storefront as current, it asks the selected StorefrontPageFragment
 * to openWhenReady.
 */
package syvavo.spidermanlwp.market;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import syvavo.spidermanlwp.fragment.PagerCallbacks;

/**
 * Page listener for the storefront. Only onPageSelected does any work.
 */
class StorefrontPageListener implements ViewPager.OnPageChangeListener {
	final StorefrontFragment storefront;

	StorefrontPageListener(final StorefrontFragment storefront) {
		this.storefront = storefront;
	}

    @Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPx) {
	}

    @Override
	public void onPageSelected(final int position) {
		this.storefront.updatePageIndicators();
		// Equal positions log nothing, and arrow-driven moves are skipped because they log their
		// own click.
		if (this.storefront.suppressSwipeLog == false) {
			if (position < this.storefront.lastPage) {
				this.storefront.logEvent("Swipe Left", "goto left item");
			} else if (position > this.storefront.lastPage) {
				this.storefront.logEvent("Swipe Right", "goto right item");
			}
		}
		// The flag is cleared after each selection, so it covers only the move the arrow started.
		this.storefront.suppressSwipeLog = false;
		this.storefront.lastPage = position;
		final PagerCallbacks callbacks = (PagerCallbacks) this.storefront.getActivity();
		// Pages open only while the hosting activity reports the storefront itself as its current
		// page.
		if (callbacks != null && callbacks.isCurrent(this.storefront)) {
			final int rawPage = this.storefront.pagerAdapter.getRawPosition(position);
			final Fragment fragment = this.storefront.pagerAdapter.getFragment(rawPage);
			if (fragment != null && (fragment instanceof StorefrontPageFragment)) {
				((StorefrontPageFragment) fragment).openWhenReady();
			}
		}
	}

    @Override
    public void onPageScrollStateChanged(final int state) {
    }
}

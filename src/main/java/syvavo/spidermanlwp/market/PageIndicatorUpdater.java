/*
 * Brings the storefront's pager controls in line with the pager's state. It shows only the dot row
 * that matches the page count and lights the dot for the current page. It shows or hides the left
 * and right arrows and gives each visible arrow a new click listener bound to the current page.
 * StorefrontFragment.updatePageIndicators posts it to the UI thread after each page change or
 * unlock-state change. It also writes the page count back into the storefront.
 */
package syvavo.spidermanlwp.market;

import android.view.View;
import android.widget.ImageView;

import syvavo.spidermanlwp.R;

class PageIndicatorUpdater implements Runnable {
	/**
	 * The arrow listeners reach the pager, logEvent and suppressSwipeLog through this field.
	 */
	final StorefrontFragment storefront;

	PageIndicatorUpdater(final StorefrontFragment storefront) {
		this.storefront = storefront;
	}

    @Override
	public void run() {
		// getView() is null when the fragment has no view, for example before onCreateView; the
		// whole update is then skipped.
		final View view = this.storefront.getView();
		if (view != null) {
			final int pageCount = this.storefront.pagerAdapter.getCount();
			final int currentPage = this.storefront.pager.getCurrentItem();
			// No more than one dot row is visible; for example, a count of 7 shows only
			// indicator_7. A count of 1, or any count outside 2 to 7, hides every row.
			view.findViewById(R.id.promo_page_indicator_2).setVisibility((pageCount == 2) ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.promo_page_indicator_3).setVisibility((pageCount == 3) ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.promo_page_indicator_4).setVisibility((pageCount == 4) ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.promo_page_indicator_5).setVisibility((pageCount == 5) ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.promo_page_indicator_6).setVisibility((pageCount == 6) ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.promo_page_indicator_7).setVisibility((pageCount == 7) ? View.VISIBLE : View.GONE);
			// This must be stored before the switch below, because the switch reads the field, not
			// the local.
			this.storefront.pageCount = pageCount;
			final ImageView leftArrow = (ImageView) view.findViewById(R.id.storefront_arrow_left);
			// A hidden arrow is INVISIBLE, so it keeps its space. On page 0 the left arrow gets no
			// listener, so its click never aims at page -1.
			if (currentPage <= 0) {
				leftArrow.setVisibility(View.INVISIBLE);
				leftArrow.setOnClickListener(null);
			} else {
				leftArrow.setVisibility(View.VISIBLE);
				// The listener keeps currentPage as it is now, so each run replaces it; a listener
				// left over from an earlier run would jump from a page that is no longer current.
				leftArrow.setOnClickListener(new LeftArrowClickListener(this, currentPage));
			}
			// Case N lights dot currentPage + 1 of row N. For example, with 4 pages and
			// currentPage 2, promo_page_4_3 is on and the others are off; 2 < 3, so the right
			// arrow shows and a click goes to page 3. Counts outside 1 to 7 match no case, so the
			// right arrow keeps its previous state.
			switch (this.storefront.pageCount) {
				// With one page there is no dot row to update, and there is no page to move right
				// to.
				case 1: {
					final ImageView rightArrow = (ImageView) view.findViewById(R.id.storefront_arrow_right);
					rightArrow.setVisibility(View.INVISIBLE);
					rightArrow.setOnClickListener(null);
					break;
				}
				case 2: {
					((ImageView) view.findViewById(R.id.promo_page_2_1)).setImageResource((currentPage == 0) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_2_2)).setImageResource((currentPage == 1) ? R.drawable.pagination_on : R.drawable.pagination_off);
					final ImageView rightArrow = (ImageView) view.findViewById(R.id.storefront_arrow_right);
					// The last index is pageCount - 1. At or past it the arrow is hidden and its
					// listener is cleared, so a click can never ask for a page past the end.
					if (currentPage >= 1) {
						rightArrow.setVisibility(View.INVISIBLE);
						rightArrow.setOnClickListener(null);
						break;
					}
					rightArrow.setVisibility(View.VISIBLE);
					// Reached only when currentPage is 0, so the click goes to page 1.
					rightArrow.setOnClickListener(new RightArrowTwoPageListener(this, currentPage));
					break;
				}
				case 3: {
					((ImageView) view.findViewById(R.id.promo_page_3_1)).setImageResource((currentPage == 0) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_3_2)).setImageResource((currentPage == 1) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_3_3)).setImageResource((currentPage == 2) ? R.drawable.pagination_on : R.drawable.pagination_off);
					final ImageView rightArrow = (ImageView) view.findViewById(R.id.storefront_arrow_right);
					// Index 2 is the last of three pages.
					if (currentPage >= 2) {
						rightArrow.setVisibility(View.INVISIBLE);
						rightArrow.setOnClickListener(null);
						break;
					}
					rightArrow.setVisibility(View.VISIBLE);
					rightArrow.setOnClickListener(new RightArrowThreePageListener(this, currentPage));
					break;
				}
				case 4: {
					((ImageView) view.findViewById(R.id.promo_page_4_1)).setImageResource((currentPage == 0) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_4_2)).setImageResource((currentPage == 1) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_4_3)).setImageResource((currentPage == 2) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_4_4)).setImageResource((currentPage == 3) ? R.drawable.pagination_on : R.drawable.pagination_off);
					final ImageView rightArrow = (ImageView) view.findViewById(R.id.storefront_arrow_right);
					// Index 3 is the last of four pages.
					if (currentPage >= 3) {
						rightArrow.setVisibility(View.INVISIBLE);
						rightArrow.setOnClickListener(null);
						break;
					}
					rightArrow.setVisibility(View.VISIBLE);
					rightArrow.setOnClickListener(new RightArrowFourPageListener(this, currentPage));
					break;
				}
				case 5: {
					((ImageView) view.findViewById(R.id.promo_page_5_1)).setImageResource((currentPage == 0) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_5_2)).setImageResource((currentPage == 1) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_5_3)).setImageResource((currentPage == 2) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_5_4)).setImageResource((currentPage == 3) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_5_5)).setImageResource((currentPage == 4) ? R.drawable.pagination_on : R.drawable.pagination_off);
					final ImageView rightArrow = (ImageView) view.findViewById(R.id.storefront_arrow_right);
					// Index 4 is the last of five pages.
					if (currentPage >= 4) {
						rightArrow.setVisibility(View.INVISIBLE);
						rightArrow.setOnClickListener(null);
						break;
					}
					rightArrow.setVisibility(View.VISIBLE);
					rightArrow.setOnClickListener(new RightArrowFivePageListener(this, currentPage));
					break;
				}
				case 6: {
					((ImageView) view.findViewById(R.id.promo_page_6_1)).setImageResource((currentPage == 0) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_6_2)).setImageResource((currentPage == 1) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_6_3)).setImageResource((currentPage == 2) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_6_4)).setImageResource((currentPage == 3) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_6_5)).setImageResource((currentPage == 4) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_6_6)).setImageResource((currentPage == 5) ? R.drawable.pagination_on : R.drawable.pagination_off);
					final ImageView rightArrow = (ImageView) view.findViewById(R.id.storefront_arrow_right);
					// Index 5 is the last of six pages.
					if (currentPage >= 5) {
						rightArrow.setVisibility(View.INVISIBLE);
						rightArrow.setOnClickListener(null);
						break;
					}
					rightArrow.setVisibility(View.VISIBLE);
					rightArrow.setOnClickListener(new RightArrowSixPageListener(this, currentPage));
					break;
				}
				case 7: {
					((ImageView) view.findViewById(R.id.promo_page_7_1)).setImageResource((currentPage == 0) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_7_2)).setImageResource((currentPage == 1) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_7_3)).setImageResource((currentPage == 2) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_7_4)).setImageResource((currentPage == 3) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_7_5)).setImageResource((currentPage == 4) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_7_6)).setImageResource((currentPage == 5) ? R.drawable.pagination_on : R.drawable.pagination_off);
					((ImageView) view.findViewById(R.id.promo_page_7_7)).setImageResource((currentPage == 6) ? R.drawable.pagination_on : R.drawable.pagination_off);
					final ImageView rightArrow = (ImageView) view.findViewById(R.id.storefront_arrow_right);
					// Index 6 is the last of seven pages; below that, the listener moves one page
					// right.
					if (currentPage >= 6) {
						rightArrow.setVisibility(View.INVISIBLE);
						rightArrow.setOnClickListener(null);
						break;
					}
					rightArrow.setVisibility(View.VISIBLE);
					rightArrow.setOnClickListener(new RightArrowSevenPageListener(this, currentPage));
					break;
				}
			}
		}
	}
}

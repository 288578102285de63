/*
 * Moves the tutorial pager one page back from the page captured at creation, first setting
 * ignorePageChange, which TutorialPageListener clears on selection.
 */
package syvavo.spidermanlwp;

import android.view.View;

class PrevArrowClickListener implements android.view.View.OnClickListener {
	final TutorialFragment fragment;
    private final int page;

    PrevArrowClickListener(TutorialFragment fragment, final int currentPage) {
        this.fragment = fragment;
        this.page = currentPage;
    }

    @Override
    public void onClick(View v) {
    	fragment.ignorePageChange = true;
    	fragment.tutorialPager.setCurrentItem(page - 1);
    }
  }

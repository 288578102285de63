/*
 * Keeps the tutorial fragment in step with the pager: on each selection it posts an arrow refresh
 * to the UI thread while attached to an activity, clears ignorePageChange set by arrow clicks, and
 * records the page in lastPosition.
 */
package syvavo.spidermanlwp;

import android.app.Activity;
import android.support.v4.view.ViewPager;

class TutorialPageListener implements ViewPager.OnPageChangeListener {
	final TutorialFragment tutorialFragment;

	TutorialPageListener(TutorialFragment tutorialFragment) {
		this.tutorialFragment = tutorialFragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int selectedPage) {
		Activity activity = tutorialFragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new ArrowRefreshRunnable(this));
		}
		
		tutorialFragment.ignorePageChange = false;
		tutorialFragment.lastPosition = selectedPage;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

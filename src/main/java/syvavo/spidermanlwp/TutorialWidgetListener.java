package syvavo.spidermanlwp;

import android.view.View;

/**
 * Handler for the page 0 clock widget button. It asks its target TutorialFragment to refresh its
 * clock.
 */
class TutorialWidgetListener implements View.OnClickListener {
	final TutorialPageFragment fragment;

	TutorialWidgetListener(TutorialPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Get the parent fragment
		TutorialFragment parent = (TutorialFragment)fragment.getTargetFragment();
		// A null target ignores the click.
		if (parent != null) {
			parent.refreshClock();
		}
	}
}

package syvavo.spidermanlwp;

import android.view.View;

/**
 * Handler for the page 0 clock widget button. It asks the TutorialFragment from e() to refresh its
 * clock.
 */
class TutorialWidgetListener implements View.OnClickListener {
	final TutorialFragment2 fragment;

	TutorialWidgetListener(TutorialFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Get the parent fragment
		TutorialFragment parent = (TutorialFragment)fragment.e();
		// A null result from e() ignores the click.
		if (parent != null) {
			parent.refreshClock();
		}
	}
}

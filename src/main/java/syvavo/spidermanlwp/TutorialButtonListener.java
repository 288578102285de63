package syvavo.spidermanlwp;

import android.view.View;

/**
 * Handler for the tutorial button. It moves WallpaperSettings to the wallpaper page.
 */
class TutorialButtonListener implements View.OnClickListener {
	final TutorialPageFragment fragment;

	TutorialButtonListener(TutorialPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Get the activity
		WallpaperSettings settings = (WallpaperSettings)fragment.getActivity();
		// A null result from getActivity() ignores the click.
		if (settings != null) {
			settings.showWallpaperPage();
		}
	}
}

/*
 * Click handler that sends the user to the store's default page through the hosting
 * WallpaperSettings activity.
 */
package syvavo.spidermanlwp.market;

import android.view.View;

import syvavo.spidermanlwp.WallpaperSettings;

/**
 * Store button of the "what's hot" page: opens the store on its default page.
 */
class UpsellButtonClickListener implements View.OnClickListener {
    final UpsellFragment fragment;

    UpsellButtonClickListener(final UpsellFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final WallpaperSettings activity = (WallpaperSettings) fragment.getActivity();
        // The activity is null while the fragment is detached, so late clicks do nothing.
        if (activity != null) {
            activity.showDefaultMarket();
        }
    }
}

/*
 * Starts the wallpaper purchase: a click asks the hosting activity, through PagerCallbacks, to
 * check the license for the product id that refreshPurchases maps to the wallpaper flag.
 */
package syvavo.spidermanlwp.market;

import android.view.View;

import syvavo.spidermanlwp.fragment.PagerCallbacks;

class WallpaperPurchaseClickListener implements View.OnClickListener {
    final WallpaperStorefront storefront;

    WallpaperPurchaseClickListener(final WallpaperStorefront fragment) {
        storefront = fragment;
    }

    @Override
    public void onClick(View v) {
        // Null when the fragment has no activity, so the click is ignored; a non-PagerCallbacks
        // activity makes the cast throw.
        final PagerCallbacks pc = (PagerCallbacks)storefront.getActivity();
        if (pc != null) {
            pc.checkLicense("spiderman2014_wallpaper");
        }
    }
}

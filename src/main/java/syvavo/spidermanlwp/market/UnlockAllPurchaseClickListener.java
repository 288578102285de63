/*
 * Starts the unlock-all purchase: a click asks the hosting activity, through PagerCallbacks, to
 * check the license for the product id that refreshPurchases maps to the unlock-all flag.
 */
package syvavo.spidermanlwp.market;

import android.view.View;

import syvavo.spidermanlwp.fragment.PagerCallbacks;

class UnlockAllPurchaseClickListener implements View.OnClickListener {
    final UnlockAllStorefront storefront;

    UnlockAllPurchaseClickListener(final UnlockAllStorefront fragment) {
        storefront = fragment;
    }

    @Override
    public void onClick(View v) {
        // Null when the fragment has no activity, so nothing happens; a non-PagerCallbacks
        // activity makes the cast throw.
        final PagerCallbacks pc = (PagerCallbacks)storefront.getActivity();
        if (pc != null) {
            pc.checkLicense("spiderman2014_unlock_all");
        }
    }
}

/*
 * Starts the clock-widget purchase: a click asks the hosting activity, through PagerCallbacks, to
 * check the license for the product id that PurchaseManager.refreshPurchases maps to the clock
 * widget flag.
 */
package syvavo.spidermanlwp.market;

import android.view.View;

import syvavo.spidermanlwp.fragment.PagerCallbacks;

class AppWidgetClockPurchaseClickListener implements View.OnClickListener {
    final AppWidgetClockStorefront storefront;

    AppWidgetClockPurchaseClickListener(final AppWidgetClockStorefront fragment) {
        storefront = fragment;
    }

    @Override
    public void onClick(View v) {
        // If the fragment has no activity this is null and the click does nothing; an activity
        // that does not implement PagerCallbacks makes the cast throw.
        final PagerCallbacks pc = (PagerCallbacks)storefront.getActivity();
        if (pc != null) {
            pc.checkLicense("spiderman2014_widget_clock");
        }
    }
}

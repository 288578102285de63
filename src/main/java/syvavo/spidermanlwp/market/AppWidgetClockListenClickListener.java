package syvavo.spidermanlwp.market;

import android.view.View;

/**
 * Listen button handler. It reports the AppWidgetClock section if getStorefront() returns a fragment.
 */
class AppWidgetClockListenClickListener implements View.OnClickListener {
    final AppWidgetClockStorefront storefront;

    AppWidgetClockListenClickListener(final AppWidgetClockStorefront fragment) {
        storefront = fragment;
    }

    @Override
    public void onClick(View v) {
        final StorefrontFragment sf = (StorefrontFragment)storefront.getStorefront();
        if (sf != null) {
            sf.reportMode(StoreSection.AppWidgetClock);
        }
    }
}

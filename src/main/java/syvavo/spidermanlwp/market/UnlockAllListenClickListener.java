package syvavo.spidermanlwp.market;

import android.view.View;

/**
 * Listen button handler. It reports the UnlockAll section if getStorefront() returns a fragment.
 */
class UnlockAllListenClickListener implements View.OnClickListener {
    final UnlockAllStorefront storefront;

    UnlockAllListenClickListener(final UnlockAllStorefront fragment) {
        storefront = fragment;
    }

    @Override
    public void onClick(View v) {
        final StorefrontFragment sf = (StorefrontFragment)storefront.getStorefront();
        if (sf != null) {
            sf.reportMode(StoreSection.UnlockAll);
        }
    }
}

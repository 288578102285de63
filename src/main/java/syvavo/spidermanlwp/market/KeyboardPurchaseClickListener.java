/*
 * Handles the keyboard page's purchase button: it opens the keyboard store URL from resources in a
 * viewing activity, then clears the host's pending title.
 */
package syvavo.spidermanlwp.market;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.fragment.PagerCallbacks;

/**
 * Purchase button of the keyboard page: opens the keyboard app's store page, then clears the
 * pending title, like the classic upsell page's keyboard button.
 */
class KeyboardPurchaseClickListener implements View.OnClickListener {
    final KeyboardStorefrontFragment storefront;

    KeyboardPurchaseClickListener(final KeyboardStorefrontFragment fragment) {
        storefront = fragment;
    }

    @Override
    public void onClick(View v) {
        final Activity activity = storefront.getHostActivity();
        // A null host activity makes the click do nothing. Otherwise the host must implement
        // PagerCallbacks, because the cast below is unchecked.
        if (activity != null) {
            String url = activity.getString(R.string.market_keyboard_widget_url);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            ((PagerCallbacks) activity).setPendingTitle(null);
        }
    }
}

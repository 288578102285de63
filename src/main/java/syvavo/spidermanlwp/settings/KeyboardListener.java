/*
 * Click handler for the keyboard button: records a tracking event, opens the market URL from
 * string resources with an ACTION_VIEW intent, then sets the host's pending title to null.
 */
package syvavo.spidermanlwp.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.fragment.PagerCallbacks;

import fishnoodle._engine30.EventTracker;

class KeyboardListener implements View.OnClickListener {
  final UpsellFragment owner;
  KeyboardListener(UpsellFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    // Go to market and purchase
    EventTracker.trackEvent("Purchase Keyboard");
    PagerCallbacks callbacks = (PagerCallbacks)owner.getActivity();
    // A detached fragment has no activity, so only the tracking event happens then.
    if (callbacks != null) {
       // Go to keyboard plugin market
       String url = owner.getResources().getString(R.string.market_keyboard_widget_url);
       Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
       owner.startActivity(intent);
       callbacks.setPendingTitle(null);
    }
  }
}

/*
 * Click handler for the clock button: records a tracking event, then asks the host activity, as
 * PagerCallbacks, to check the clock license.
 */
package syvavo.spidermanlwp.settings;

import android.view.View;

import syvavo.spidermanlwp.fragment.PagerCallbacks;

import fishnoodle._engine30.EventTracker;

class ClockListener implements View.OnClickListener {
  final UpsellFragment owner;
  ClockListener(UpsellFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    // Go to market and purchase
    EventTracker.trackEvent("Purchase Clock");
    PagerCallbacks callbacks = (PagerCallbacks)owner.getActivity();
    // getActivity is null while the fragment is detached, so the check is then skipped.
    if (callbacks != null)
      callbacks.checkLicense("spiderman_clock");
  }
}

/*
 * Click handler for the ultimate pack button: records a tracking event and asks the attached host
 * activity to check the ultimate pack license.
 */
package syvavo.spidermanlwp.settings;

import android.view.View;

import syvavo.spidermanlwp.fragment.PagerCallbacks;

import fishnoodle._engine30.EventTracker;

class UltimateListener implements View.OnClickListener {
  final UpsellFragment owner;
  UltimateListener(UpsellFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    // Go to market and purchase
    EventTracker.trackEvent("Purchase Ultimate");
    PagerCallbacks callbacks = (PagerCallbacks)owner.getActivity();
    // No activity while detached, so the check is skipped.
    if (callbacks != null)
      callbacks.checkLicense("spiderman_ultimate_pack");
  }
}

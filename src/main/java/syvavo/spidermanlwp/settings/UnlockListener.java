/*
 * Click handler for the wallpaper unlock button: records a tracking event and asks the attached
 * host activity to check the features unlock license.
 */
package syvavo.spidermanlwp.settings;

import android.view.View;

import syvavo.spidermanlwp.fragment.PagerCallbacks;

import fishnoodle._engine30.EventTracker;

class UnlockListener implements View.OnClickListener {
  final UpsellFragment owner;
  UnlockListener(UpsellFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    // Go to market and purchase
    EventTracker.trackEvent("Unlock Wallpaper");
    PagerCallbacks callbacks = (PagerCallbacks)owner.getActivity();
    // No activity while detached, so the check is skipped.
    if (callbacks != null)
      callbacks.checkLicense("spiderman_features_unlock");
  }
}

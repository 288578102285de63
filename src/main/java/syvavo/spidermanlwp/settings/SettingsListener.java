/*
 * Click handler for the settings button: with no tracking event, it only sets the host activity's
 * pending title to null when an activity is attached.
 */
package syvavo.spidermanlwp.settings;

import android.view.View;

import syvavo.spidermanlwp.fragment.PagerCallbacks;

class SettingsListener implements View.OnClickListener {
  final UpsellFragment owner;
  SettingsListener(UpsellFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    PagerCallbacks callbacks = (PagerCallbacks)owner.getActivity();
    if (callbacks != null)
      callbacks.setPendingTitle(null);
  }
}

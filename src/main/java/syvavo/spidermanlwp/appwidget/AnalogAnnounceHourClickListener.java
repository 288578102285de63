/*
 * Handles an upsell tap on the analog page's announce-hour checkbox. While the clock is not
 * purchased, the tap goes to the shared upsell listener, which opens the store page. Once
 * purchased, a short toast is shown instead. In the fragment, a purchased page locks this box only
 * while sound is off.
 */
package syvavo.spidermanlwp.appwidget;

import android.preference.Preference;
import android.widget.Toast;

import syvavo.spidermanlwp.R;

import fishnoodle._syvavo.preference.OnUpsellClickListener;
import fishnoodle._engine30.AppContext;

class AnalogAnnounceHourClickListener implements OnUpsellClickListener {

  final AnalogClockSettingsFragment owner;

  private final UpsellClickListener clickDelegate;

  AnalogAnnounceHourClickListener(final AnalogClockSettingsFragment owner, final UpsellClickListener clickDelegate) {
    this.owner = owner;
    this.clickDelegate = clickDelegate;
  }

  @Override
  public void onUpsellClick(final Preference preference) {
    // The purchase check is re-read on every tap, so a purchase made since the page opened
    // switches the tap to the toast.
    if (owner.isPurchased() == false) {
      clickDelegate.onUpsellClick(preference);
    } else {
      Toast.makeText(AppContext.getContext(), AppContext.getString(R.string.pref_appwidget_clock_announcehour_disable_message), Toast.LENGTH_SHORT).show();
    }
  }
}

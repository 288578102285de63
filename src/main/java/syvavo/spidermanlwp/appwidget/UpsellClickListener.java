package syvavo.spidermanlwp.appwidget;

import android.preference.Preference;

import syvavo.spidermanlwp.fragment.PagerCallbacks;
import fishnoodle._syvavo.preference.OnUpsellClickListener;

/**
 * Any tap on a locked option scrolls the pager to the store page; does nothing once the fragment
 * is detached.
 */
public class UpsellClickListener implements OnUpsellClickListener {

  final ClockSettingsBaseFragment owner;

  protected UpsellClickListener(final ClockSettingsBaseFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onUpsellClick(Preference preference) {
    PagerCallbacks pagerCallbacks = (PagerCallbacks) owner.getActivity();
    if (pagerCallbacks != null) {
      pagerCallbacks.showStorefront();
    }
  }
}

package syvavo.spidermanlwp.appwidget;

import android.preference.Preference;

import syvavo.spidermanlwp.fragment.PagerCallbacks;

/**
 * Scrolls the pager to the store page; returning false lets the preference's default click
 * handling still run.
 */
class MoreAppsClickListener implements Preference.OnPreferenceClickListener {

  final ClockSettingsBaseFragment owner;

  MoreAppsClickListener(final ClockSettingsBaseFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    PagerCallbacks callbacks = (PagerCallbacks) owner.getActivity();
    if (callbacks != null) {
      callbacks.showStorefront();
    }
    return false;
  }
}

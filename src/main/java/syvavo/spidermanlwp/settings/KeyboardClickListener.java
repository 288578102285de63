/*
 * Preference click handler that records a "Purchase Keyboard" event, then opens the keyboard store
 * URL from string resources in a VIEW intent started by the owning settings fragment.
 */
package syvavo.spidermanlwp.settings;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import syvavo.spidermanlwp.R;

import fishnoodle._engine30.EventTracker;

class KeyboardClickListener implements Preference.OnPreferenceClickListener {
    final ClassicSettingsFragment settingsFragment;

    KeyboardClickListener(ClassicSettingsFragment fragment)
  {
      settingsFragment = fragment;
  }

    public boolean onPreferenceClick(Preference preference)
    {
        EventTracker.trackEvent("Purchase Keyboard");
        String url = settingsFragment.getResources().getString(R.string.market_keyboard_widget_url);



        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        settingsFragment.startActivity(intent);
        // Returning true reports the click as handled.
        return true;
    }
}

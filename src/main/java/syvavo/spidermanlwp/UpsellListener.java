/*
 * Upsell handler for the utility preferences that opens the default market page with no purchase
 * check.
 */
package syvavo.spidermanlwp;

import android.preference.Preference;

import fishnoodle._syvavo.preference.OnUpsellClickListener;

class UpsellListener implements OnUpsellClickListener {

	final SettingsFragment fragment;
	
	UpsellListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onUpsellClick(Preference preference) {
		WallpaperSettings activity = (WallpaperSettings)fragment.getActivity();
		// A detached fragment ignores the click.
		if (activity != null) {
			activity.showDefaultMarket();
		}
	}
}

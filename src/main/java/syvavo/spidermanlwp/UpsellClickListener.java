/*
 * Upsell handler for premium preferences. If the wallpaper is already purchased, it shows a long
 * toast saying the feature needs premium; otherwise it opens the default market page.
 */
package syvavo.spidermanlwp;

import android.preference.Preference;
import android.widget.Toast;

import syvavo.spidermanlwp.market.PurchaseManager;

import fishnoodle._syvavo.preference.OnUpsellClickListener;

class UpsellClickListener implements OnUpsellClickListener {

	final SettingsFragment fragment;

	UpsellClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpsellClick(Preference preference) {
		final WallpaperSettings activity = (WallpaperSettings)fragment.getActivity();
		// A null result from getActivity() ignores the click.
		if (activity != null) {
			// Owners of the wallpaper purchase get the notice instead of the market.
			if (PurchaseManager.isWallpaperPurchased()) {
				Toast.makeText(
						activity,
						activity.getString(R.string.error_available_in_premium),
						Toast.LENGTH_LONG).show();
			} else {
				activity.showDefaultMarket();
			}
		}
	}
}

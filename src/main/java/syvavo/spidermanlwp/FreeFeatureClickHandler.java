/*
 * Handles clicks on locked premium preferences in SettingsFragment. If the wallpaper is not
 * purchased, the market screen opens; otherwise a toast explains why the option is still locked.
 */
package syvavo.spidermanlwp;

import android.preference.Preference;
import android.text.TextUtils;
import android.widget.Toast;

import syvavo.spidermanlwp.market.PurchaseManager;

import fishnoodle._syvavo.preference.OnUpsellClickListener;

class FreeFeatureClickHandler implements OnUpsellClickListener {
	final SettingsFragment host;
	
	FreeFeatureClickHandler(SettingsFragment host) {
		this.host = host;
	}
	
	@Override
	public void onUpsellClick(Preference preference) {
		// A premium feature has been clicked (premium or free scene)
		WallpaperSettings act = (WallpaperSettings)host.getActivity();
		if (act != null) {
			if (PurchaseManager.isWallpaperPurchased()) {
				// In the premium scene, the message names notifications when sounds are on and
				// sound when they are off. Any other scene value gets the premium-scene message.
				String text = act.getString(TextUtils.equals(host.scene, "premium") ? (host.soundsEnabled ? R.string.error_available_with_notifications : R.string.error_available_with_sound) : R.string.error_available_in_premium);
				Toast.makeText(act, text, Toast.LENGTH_LONG).show();
			} else {	
				act.showDefaultMarket();
			}
		}
	}

}

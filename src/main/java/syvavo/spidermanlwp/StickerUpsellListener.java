/*
 * Upsell click handler that sends a click on a locked preference to the settings activity's
 * sticker widget market.
 */
package syvavo.spidermanlwp;

import android.preference.Preference;

import fishnoodle._syvavo.preference.OnUpsellClickListener;

class StickerUpsellListener implements OnUpsellClickListener {
	final SettingsFragment host;
		
	StickerUpsellListener(SettingsFragment host) {
		this.host = host;
	}
	
	@Override
	public void onUpsellClick(Preference p) {
		// Null while the fragment is detached, in which case the click is dropped.
		WallpaperSettings act = (WallpaperSettings)host.getActivity();
		if (act != null) {
			// A locked click opens the sticker market instead of the setting.
			act.showAppWidgetStickerMarket();
		}
	}

}

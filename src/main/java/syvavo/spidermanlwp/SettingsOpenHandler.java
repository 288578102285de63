package syvavo.spidermanlwp;

import android.preference.Preference;

import fishnoodle._syvavo.preference.OnUpsellClickListener;

class SettingsOpenHandler implements OnUpsellClickListener {
	final SettingsFragment host;
		
	SettingsOpenHandler(SettingsFragment host) {
		this.host = host;
	}
	
	@Override
	public void onUpsellClick(Preference p) {
		WallpaperSettings act = (WallpaperSettings)host.getActivity();
		if (act != null) {
			// A locked click opens the sticker market instead of the setting.
			act.showAppWidgetStickerMarket();
		}
	}

}

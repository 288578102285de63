package syvavo.spidermanlwp;

import android.preference.Preference;

import fishnoodle._syvavo.preference.LockedClickListener;

class SettingsOpenHandler implements LockedClickListener {
	final SettingsPreferenceFragment host;
		
	SettingsOpenHandler(SettingsPreferenceFragment host) {
		this.host = host;
	}
	
	@Override
	public void onLockedClick(Preference p) {
		WallpaperSettings act = (WallpaperSettings)host.b();
		if (act != null) {
			// A locked click opens the sticker market instead of the setting.
			act.showAppWidgetStickerMarket();
		}
	}

}

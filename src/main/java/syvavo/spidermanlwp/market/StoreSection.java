package syvavo.spidermanlwp.market;

/**
 * None is the default section of a StorefrontPageFragment and falls to UnlockAll.
 */
public enum StoreSection {
	None,
	UnlockAll,
	Wallpaper,
	AppWidgetClock,
	AppWidgetSticker,
	Keyboard,
	Utilities,
	Classic;
}

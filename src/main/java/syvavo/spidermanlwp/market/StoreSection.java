package syvavo.spidermanlwp.market;

/**
 * None is the default section of a StorefrontFragment2 and falls to UnlockAll.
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

/*
 * Sends one fixed wallpaper-activation analytics event through AnalyticsUtils, with its once flag
 * either false (track) or true (trackOnce). Both paths go through trackWithFlag, which passes a
 * listener that ignores every outcome. It also supplies the preference-file mode flags that
 * SettingsFragment uses.
 */
package syvavo.spidermanlwp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.google.analytics.tracking.android.Tracker;

import fishnoodle._syvavo.analytics.AnalyticsUtils;

// Helper class to handle Google analytics
@SuppressLint("NewApi")
public class AnalyticsHelper {
	
	/**
	 * MODE_MULTI_PROCESS on Honeycomb (API 11) and later, and 0 on older releases, where that flag
	 * is not used.
	 */
	public static final int MODE_FLAGS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS :  0;
	
	public static void track(Context context, Tracker tracker) {
		
		
	    trackWithFlag(context, tracker, false);
	}
	
	public static void trackWithFlag(Context context, Tracker tracker, boolean once) {
		NoOpAnalyticsListener listener = new NoOpAnalyticsListener();
		// The value is 0, and the NoOpAnalyticsListener discards every callback, so callers learn
		// nothing of success, skip or failure.
		AnalyticsUtils.trackEventWithListener(context, tracker, once, "LWP_INTERACTION", "First Time Wallpaper activated", "first time wallpaper activated", 0, listener);
	}
	
	public static void trackOnce(Context context, Tracker tracker)
	{
		trackWithFlag(context, tracker, true);
	}
}

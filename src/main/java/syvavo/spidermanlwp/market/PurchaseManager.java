/*
 * Holds the app's unlock state as static flags shared by the whole process and keeps them in step
 * with billing and app preferences. registerListener, or initialize, must run before the getters
 * mean anything: it loads the flags from preferences once and gives each new MarketCallback its
 * own MarketRefreshListener and billing setup. refreshPurchases rebuilds the store flags from the
 * owned-product list and writes back only the ones that changed. Free unlocks are written straight
 * to preferences and announced with a refresh broadcast. Many getters also grant their feature
 * when unlock-all is owned.
 */
package syvavo.spidermanlwp.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.AnalyticsHelper;

import fishnoodle._engine30.PackageUtils;
import fishnoodle.billing.BillingManager;
import fishnoodle.billing.PurchaseListener;

import java.util.HashMap;
import java.util.List;

public class PurchaseManager {

    /**
     * Cached store purchases for the current products; registerListener seeds them from
     * preferences and refreshPurchases resets and rebuilds them.
     */
    private static boolean unlockAllPurchased = false;
	private static boolean wallpaperPurchased = false;
	private static boolean appWidgetClockPurchased = false;
    private static boolean appWidgetStickerPurchased = false;
    private static boolean utilitiesPurchased = false;
    /**
     * Free unlocks granted outside the store; only preferences hold them, so refreshPurchases
     * reloads rather than clears them.
     */
    private static boolean searchBarFreeUnlock = false;
    private static boolean exclusiveStickersUnlock = false;

	/**
	 * Purchases of the older product line; unlock-all grants none of these.
	 */
	private static boolean classicUltimatePackPurchased = false;
	private static boolean classicBundlePurchased = false;
	private static boolean classicFeaturesPurchased = false;
	private static boolean classicRingtonePurchased = false;
	private static boolean classicClockWidgetPurchased = false;
    /**
     * Static, so preferences are read only on the first registration in the process; later updates
     * come through refreshPurchases.
     */
    private static boolean preferencesLoaded = false;

    /**
     * Guards the flags and listener map during registration, refresh and free unlocks; the getters
     * read without it.
     */
    private static Object lock = new Object();

    /**
     * One MarketRefreshListener per callback, keyed by the callback's equals and hashCode.
     */
    private static HashMap<MarketCallback, MarketRefreshListener> listeners = new HashMap<MarketCallback, MarketRefreshListener>();

    public static void initialize(final Context context)
    {
    	// A null callback skips billing setup and only loads the cached flags.
    	registerListener(context, (MarketCallback) null);
    }
    
    public static void registerListener(final Context context, final MarketCallback listener)
    {
        synchronized(lock) {
            if (listener != null && !listeners.containsKey(listener))  //  Do not attempt to register a listener more than once.
            {
                // Each new refresh listener registers its own broadcast receiver, so
                // sendRefreshBroadcast reaches every registered callback.
                MarketRefreshListener scchl = new MarketRefreshListener(context, listener);
                
                listeners.put(listener, scchl);
                
    	    	//  Start the billing service for this listener.
    	    	BillingManager.setMode(BillingManager.DEFAULT_MODE);
    	    	BillingManager.setDebug(false);
    	    	// Billing setup starts once per new callback, with scchl passed as the listener
    	    	// for its events.
    	    	BillingManager.initialize(scchl, context, "YOUR_BASE64_PUBLIC_KEY");
            }

            if (!preferencesLoaded) {
                // Set before reading, so every later call skips this block whichever callback it
                // registers.
                preferencesLoaded = true;

                final Context appContext = context.getApplicationContext();

                //  Initialize cached unlock booleans from persistent app preferences.
                SharedPreferences prefs = appContext.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
                // Each key defaults to false, so with no saved preferences everything starts
                // locked.
                unlockAllPurchased = prefs.getBoolean("pref_unlock_all_purchased", false);
                wallpaperPurchased = prefs.getBoolean("pref_wallpaper_purchased", false);
                appWidgetClockPurchased = prefs.getBoolean("pref_appwidget_clock_purchased", false);
                appWidgetStickerPurchased = prefs.getBoolean("pref_appwidget_sticker_purchased", false);
                utilitiesPurchased = prefs.getBoolean("pref_utilities_purchased", false);
                searchBarFreeUnlock = prefs.getBoolean("pref_searchbar_free_unlock", false);
                exclusiveStickersUnlock = prefs.getBoolean("pref_exclusive_stickers_unlock", false);

                classicUltimatePackPurchased = prefs.getBoolean("pref_classic_ultimate_pack_purchased", false);
                classicBundlePurchased = prefs.getBoolean("pref_classic_bundle_purchased", false);
                classicFeaturesPurchased = prefs.getBoolean("pref_classic_features_purchased", false);
                classicRingtonePurchased = prefs.getBoolean("pref_classic_ringtone_purchased", false);
                classicClockWidgetPurchased = prefs.getBoolean("pref_classic_clock_widget_purchased", false);
            }
        }
    }

    public static void refreshPurchases(final Context context, final PurchaseListener listener) {
        synchronized(lock) {
            final Context appContext = context.getApplicationContext();


            //  Reset our unlock state to false for all of these unlocks.
            //  Products owned in the store are set to true again below.
            boolean oldUnlockAllPurchased = unlockAllPurchased;
            boolean oldWallpaperPurchased = wallpaperPurchased;
            boolean oldAppWidgetClockPurchased = appWidgetClockPurchased;
            boolean oldAppWidgetStickerPurchased = appWidgetStickerPurchased;
            boolean oldUtilitiesPurchased = utilitiesPurchased;

            boolean oldClassicUltimatePackPurchased = classicUltimatePackPurchased;
            boolean oldClassicBundlePurchased = classicBundlePurchased;
            boolean oldClassicFeaturesPurchased = classicFeaturesPurchased;
            boolean oldClassicRingtonePurchased = classicRingtonePurchased;
            boolean oldClassicClockWidgetPurchased = classicClockWidgetPurchased;

            unlockAllPurchased = false;
            wallpaperPurchased = false;
            appWidgetClockPurchased = false;
            appWidgetStickerPurchased = false;
            utilitiesPurchased = false;

            classicUltimatePackPurchased = false;
            classicBundlePurchased = false;
            classicFeaturesPurchased = false;
            classicRingtonePurchased = false;
            classicClockWidgetPurchased = false;

            
            // With a null list no flag is set back, so every store flag ends false and any that
            // were true are written false below. Example: wallpaper was true and the list holds
            // only the unlock-all id; wallpaperPurchased ends false and its preference is
            // rewritten, yet isWallpaperPurchased still returns true through unlock-all.
            List<String> ownedProducts = BillingManager.getPurchasedProducts(listener);
            
            if (ownedProducts != null) {
                // Unknown product ids are skipped; a repeated id just sets the same flag again.
                for (String productId : ownedProducts) {
                    if (TextUtils.equals(productId, "spiderman2014_unlock_all")) {
                        unlockAllPurchased = true;
                    }
                    else if (TextUtils.equals(productId, "spiderman2014_wallpaper")) {
                        wallpaperPurchased = true;
                    }
                    else if (TextUtils.equals(productId, "spiderman2014_widget_clock")) {
                        appWidgetClockPurchased = true;
                    }
                    else if (TextUtils.equals(productId, "spiderman2014_widget_sticker")) {
                        appWidgetStickerPurchased = true;
                    }
                    else if (TextUtils.equals(productId, "spiderman2014_utilities")) {
                        utilitiesPurchased = true;
                    }

                    else if (TextUtils.equals(productId, "spiderman_ultimate_pack")) {
                        classicUltimatePackPurchased = true;
                    }
                    else if (TextUtils.equals(productId, "spiderman_bundle")) {
                        classicBundlePurchased = true;
                    }
                    else if (TextUtils.equals(productId, "spiderman_features_unlock")) {
                        classicFeaturesPurchased = true;
                    }
                    else if (TextUtils.equals(productId, "spiderman_ringtone")) {
                        classicRingtonePurchased = true;
                    }
                    else if (TextUtils.equals(productId, "spiderman_clock")) {
                        classicClockWidgetPurchased = true;
                    }
                }
            }

            //  Free unlocks are not store purchases, so reload them from app preferences.
            SharedPreferences prefs = appContext.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
            searchBarFreeUnlock = prefs.getBoolean("pref_searchbar_free_unlock", false);
            exclusiveStickersUnlock = prefs.getBoolean("pref_exclusive_stickers_unlock", false);

            //  If necessary, save updated preferences.
            SharedPreferences.Editor editor = prefs.edit();
            // Only changed flags are written; unchanged keys keep their stored value.
            if (oldUnlockAllPurchased != unlockAllPurchased) {
                editor.putBoolean("pref_unlock_all_purchased", unlockAllPurchased);
            }
            if (oldWallpaperPurchased != wallpaperPurchased) {
                editor.putBoolean("pref_wallpaper_purchased", wallpaperPurchased);
            }
            if (oldAppWidgetClockPurchased != appWidgetClockPurchased) {
                editor.putBoolean("pref_appwidget_clock_purchased", appWidgetClockPurchased);
            }
            if (oldAppWidgetStickerPurchased != appWidgetStickerPurchased) {
                editor.putBoolean("pref_appwidget_sticker_purchased", appWidgetStickerPurchased);
            }
            if (oldUtilitiesPurchased != utilitiesPurchased) {
                editor.putBoolean("pref_utilities_purchased", utilitiesPurchased);
            }

            if (oldClassicUltimatePackPurchased != classicUltimatePackPurchased) {
                editor.putBoolean("pref_classic_ultimate_pack_purchased", classicUltimatePackPurchased);
            }
            if (oldClassicBundlePurchased != classicBundlePurchased) {
                editor.putBoolean("pref_classic_bundle_purchased", classicBundlePurchased);
            }
            if (oldClassicFeaturesPurchased != classicFeaturesPurchased) {
                editor.putBoolean("pref_classic_features_purchased", classicFeaturesPurchased);
            }
            if (oldClassicRingtonePurchased != classicRingtonePurchased) {
                editor.putBoolean("pref_classic_ringtone_purchased", classicRingtonePurchased);
            }
            if (oldClassicClockWidgetPurchased != classicClockWidgetPurchased) {
                editor.putBoolean("pref_classic_clock_widget_purchased", classicClockWidgetPurchased);
            }
            // commit() writes synchronously while the lock is held, and runs even when nothing
            // changed.
            editor.commit();
        }
    }
    
    /**
     * Removes the callback's refresh listener under the lock, then detaches it from billing and
     * unregisters its receiver outside the lock; an unknown or already removed callback does
     * nothing.
     */
    public static void unregisterListener(MarketCallback listener)
    {
        MarketRefreshListener scchl = null;

        synchronized(lock) {
            if (listeners.containsKey(listener))
            {
                scchl = listeners.get(listener);
                listeners.remove(listener);
            }
        }
        if (scchl != null)
        {
            BillingManager.removeListener(scchl);
            scchl.unregisterReceiver();
        }
    }
    
    /**
     * Hands the request to the callback's refresh listener, which drops it while another refresh
     * is pending; an unregistered callback does nothing.
     */
    public static void requestRefresh(MarketCallback listener)
    {
        MarketRefreshListener scchl = null;
        synchronized(lock) {
            if (listeners.containsKey(listener))
            {
                scchl = listeners.get(listener);
            }
        }

        if (scchl != null)
        {
            scchl.requestRefresh();
        }
    }

    /*************
     * UNLOCK ALL
     *************/
    public static boolean isUnlockAllPurchased() {
        // Plain cached flag; it reads false until registerListener or initialize has loaded
        // preferences.
        return unlockAllPurchased;
    }

    /***********
     * WALLPAPER
     ***********/
    public static boolean isWallpaperPurchased() {
        return wallpaperPurchased || isUnlockAllPurchased();
    }

    public static boolean isKeyboardInstalled(final Context context){
    	// True when the package named by the string resource is installed; no purchase state is
    	// involved.
    	return PackageUtils.isPackageInstalled(context, context.getString(R.string.market_keyboard_package_name));
    }

    /****************
     * SEARCH BAR FREE UNLOCK
     ***************/
    public static void unlockSearchBar(final Context context) {
        synchronized(lock) {
            if (!searchBarFreeUnlock) {
                searchBarFreeUnlock = true;  //  Unlock can be claimed only once.

                //  Save unambiguous free unlock state to app preferences.
                final Context appContext = context.getApplicationContext();
                SharedPreferences prefs = appContext.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);

                SharedPreferences.Editor editor = prefs.edit();
                // Written straight to preferences because refreshPurchases reloads this flag from
                // there, not from the store list.
                editor.putBoolean("pref_searchbar_free_unlock", true);
                editor.commit();
            }
        }
        // Sent on every call, even when already unlocked, so each registered refresh listener asks
        // for a refresh.
        sendRefreshBroadcast(context);
    }

    /***************
     * APPWIDGET CLOCK
     ***************/
    public static boolean isAppWidgetClockPurchased() {
        return appWidgetClockPurchased || isUnlockAllPurchased();
    }

    /***************
     * EXCLUSIVE STICKER UNLOCK
     ***************/
    public static void unlockExclusiveStickers(final Context context) {
        synchronized(lock) {
            if (!exclusiveStickersUnlock) {
                exclusiveStickersUnlock = true;  //  Unlock can be claimed only once.

                //  Save unambiguous free unlock state to app preferences.
                final Context appContext = context.getApplicationContext();
                SharedPreferences prefs = appContext.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("pref_exclusive_stickers_unlock", true);
                editor.commit();
            }
        }
        // As with the search bar, the broadcast goes out even if the unlock was already recorded.
        sendRefreshBroadcast(context);
    }

    /*****************
     * STICKER WIDGETS
     ******************/
    public static boolean isStickerWidgetPurchased() {
        return appWidgetStickerPurchased || isUnlockAllPurchased();
    }

    public static void sendRefreshBroadcast(final Context context)
    {
    	Intent intent = new Intent("syvavo.spidermanlwp.market.ACTION_MARKET_REFRESH");
    	// Caught by the MarketRefreshReceiver of every registered callback, each calling its
    	// owner's requestRefresh.
    	context.sendBroadcast(intent);
    }
    
    public static boolean isStickerWidgetAvailable() {
        // Reads the same flags as isStickerWidgetPurchased.
        return appWidgetStickerPurchased || isUnlockAllPurchased();
    }

    /****************
     * SEARCH BAR
     ***************/
    public static boolean isSearchBarUnlocked() {
        // Three routes unlock it: the utilities product, the free unlock, or unlock-all.
        return utilitiesPurchased || searchBarFreeUnlock || isUnlockAllPurchased();
    }

    /****************
     * EXCLUSIVE STICKERS
     ***************/
    public static boolean isExclusiveStickersUnlocked() {
        return exclusiveStickersUnlock || isUnlockAllPurchased();
    }

    /****************
     * UTILITIES
     ***************/
    public static boolean isUtilitiesUnlocked() {
        return utilitiesPurchased || isUnlockAllPurchased();
    }

    /****************
     * UTILITY WIDGETS
     ***************/
    public static boolean isUtilityWidgetsAvailable() {
        return utilitiesPurchased || isUnlockAllPurchased();
    }

    public static boolean isUtilityWidgetsPurchased() {
        return utilitiesPurchased || isUnlockAllPurchased();
    }

    /**************
     * CLASSIC STUFF
     *************/
    public static boolean isClassicPackUnlocked() {
        // The classic getters ignore unlock-all; the clock widget, ultimate pack or bundle each
        // unlock the pack.
        return classicClockWidgetPurchased || classicUltimatePackPurchased || classicBundlePurchased;
    }

    public static boolean isClassicFeaturesUnlocked() {
        // Only the features product or the ultimate pack unlock these; the bundle does not.
        return classicFeaturesPurchased || classicUltimatePackPurchased;
    }

    public static boolean isClassicRingtoneUnlocked() {
        // The ringtone product, the ultimate pack or the bundle each unlock it.
        return classicRingtonePurchased || classicUltimatePackPurchased || classicBundlePurchased;
    }

    public static boolean isClassicUltimatePackPurchased() {
        return classicUltimatePackPurchased;
    }

    public static boolean isClassicBundlePurchased() {
         return classicBundlePurchased;
    }
}

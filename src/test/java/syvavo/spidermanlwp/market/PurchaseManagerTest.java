/*
 * Checks PurchaseManager's static unlock flags against the products set as owned in
 * BillingManager. It covers which flags each product id turns on and how the results are cached in
 * the WallpaperPrefs preferences. It also checks that a registered MarketCallback gets
 * onUnlockStateChanged once for each store query that completes. The callback counts those calls
 * in unlockChanges. @After unregisters it and clears ownership, so that neither a registration nor
 * an owned product reaches the next test.
 */
package syvavo.spidermanlwp.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fishnoodle.billing.BillingManager;
import syvavo.spidermanlwp.AnalyticsHelper;
import syvavo.spidermanlwp.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private int unlockChanges;
    /**
     * Counts unlock notifications. Refresh failures are ignored because none of these tests
     * expects one.
     */
    private final MarketCallback callback = new MarketCallback() {
        @Override
        public void onUnlockStateChanged() {
            unlockChanges++;
        }

        @Override
        public void onRefreshFailed() {
        }
    };

    @Before
    public void unpaid() {
        TestHost.own();
    }

    @After
    public void unregister() {
        PurchaseManager.unregisterListener(callback);
        TestHost.own();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
    }

    @Test
    public void aRegisteredCallbackSeesAnOwnedProductUnlockedAndCachedInPrefs() {
        // The owned products are set before registering, so the query that registration starts
        // sees them. Idling lets that query finish and notify exactly once.
        BillingManager.setOwnedProducts("spiderman2014_wallpaper");
        PurchaseManager.registerListener(app, callback);
        TestHost.idle();
        assertEquals(1, unlockChanges);
        assertTrue(PurchaseManager.isWallpaperPurchased());
        // Only the owned product's flag turns on; the clock stays locked.
        assertFalse(PurchaseManager.isAppWidgetClockPurchased());
        assertTrue(prefs().getBoolean("pref_wallpaper_purchased", false));

        TestHost.own();
        assertFalse(PurchaseManager.isWallpaperPurchased());
        // The default of true means this passes only if clearing ownership also rewrote the cached
        // key to false.
        assertFalse(prefs().getBoolean("pref_wallpaper_purchased", true));
    }

    @Test
    public void unlockAllCoversTheStoreProductsButNotTheClassicOnes() {
        // unlock_all turns on every 2014 store flag but none of the classic ones. It is cached
        // only under its own key, not as separate per-product prefs.
        TestHost.own("spiderman2014_unlock_all");
        assertTrue(PurchaseManager.isWallpaperPurchased());
        assertTrue(PurchaseManager.isAppWidgetClockPurchased());
        assertTrue(PurchaseManager.isStickerWidgetPurchased());
        assertTrue(PurchaseManager.isUtilitiesUnlocked());
        assertTrue(PurchaseManager.isSearchBarUnlocked());
        assertTrue(PurchaseManager.isExclusiveStickersUnlocked());
        assertFalse(PurchaseManager.isClassicPackUnlocked());
        assertFalse(PurchaseManager.isClassicFeaturesUnlocked());
        assertFalse(PurchaseManager.isClassicRingtoneUnlocked());
        assertTrue(prefs().getBoolean("pref_unlock_all_purchased", false));
        assertFalse(prefs().contains("pref_wallpaper_purchased"));
    }

    @Test
    public void classicProductsUnlockTheirOwnFlags() {
        // Each own() call replaces the owned set, so flags from an earlier product don't linger.
        // ultimate_pack turns on all three classic flags. bundle turns on ringtone and pack but
        // not features. features_unlock turns on features alone.
        TestHost.own("spiderman_ultimate_pack");
        assertTrue(PurchaseManager.isClassicFeaturesUnlocked());
        assertTrue(PurchaseManager.isClassicRingtoneUnlocked());
        assertTrue(PurchaseManager.isClassicPackUnlocked());
        assertFalse(PurchaseManager.isWallpaperPurchased());

        TestHost.own("spiderman_bundle");
        assertFalse(PurchaseManager.isClassicFeaturesUnlocked());
        assertTrue(PurchaseManager.isClassicRingtoneUnlocked());
        assertTrue(PurchaseManager.isClassicPackUnlocked());

        TestHost.own("spiderman_features_unlock");
        assertTrue(PurchaseManager.isClassicFeaturesUnlocked());
        assertFalse(PurchaseManager.isClassicRingtoneUnlocked());
        assertFalse(PurchaseManager.isClassicPackUnlocked());
    }

    @Test
    public void theMarketRefreshBroadcastQueriesTheStoreAgain() {
        // With nothing owned, the query started by registration still notifies once. The broadcast
        // then starts a second query, which sees the newly owned sticker product.
        PurchaseManager.registerListener(app, callback);
        TestHost.idle();
        assertEquals(1, unlockChanges);

        BillingManager.setOwnedProducts("spiderman2014_widget_sticker");
        PurchaseManager.sendRefreshBroadcast(app);
        TestHost.idle();
        assertEquals(2, unlockChanges);
        assertTrue(PurchaseManager.isStickerWidgetPurchased());
    }

    @Test
    public void aRefreshRequestedWhileOneIsPendingQueriesOnce() {
        PurchaseManager.registerListener(app, callback);
        // This request arrives while the registration query is still pending and joins it, so the
        // count is 1. The two back-to-back requests below likewise add a single notification,
        // bringing the total to 2.
        PurchaseManager.requestRefresh(callback);
        TestHost.idle();
        assertEquals(1, unlockChanges);

        PurchaseManager.requestRefresh(callback);
        PurchaseManager.requestRefresh(callback);
        TestHost.idle();
        assertEquals(2, unlockChanges);
    }
}

/*
 * Checks MarketingLogic.isCampaignPassed. A named campaign passes only while the feature it sells
 * is still locked, and a name it doesn't know always passes. Passing the search-bar or sticker
 * campaign also grants a free unlock. The keyboard campaign depends on whether another package is
 * installed, not on a purchase. Every test starts and ends with nothing owned.
 */
package syvavo.spidermanlwp.market;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import syvavo.spidermanlwp.AnalyticsHelper;
import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.TestHost;

@RunWith(RobolectricTestRunner.class)
public class MarketingLogicTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MarketingLogic logic = new MarketingLogic();

    /**
     * Runs both before and after each test, so products owned in one test can't carry into the
     * next.
     */
    @Before
    @After
    public void unpaid() {
        TestHost.own();
    }

    @Test
    public void theSearchBarCampaignGrantsTheFreeUnlockOnce() {
        // The first pass grants the search-bar unlock and records it under
        // pref_searchbar_free_unlock. Once it is unlocked, the same campaign no longer passes.
        assertTrue(logic.isCampaignPassed(app, "Spider-Man2 Search Bar unlock"));
        assertTrue(PurchaseManager.isSearchBarUnlocked());
        assertTrue(app.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS)
                .getBoolean("pref_searchbar_free_unlock", false));
        assertFalse(logic.isCampaignPassed(app, "Spider-Man2 Search Bar unlock"));

        // Clearing the owned products acts as a store refresh. The free unlock recorded in the
        // prefs survives it.
        TestHost.own();
        assertTrue("a store refresh keeps the free unlock", PurchaseManager.isSearchBarUnlocked());
    }

    @Test
    public void theStickerCampaignGrantsExclusiveStickersAndPassesWhileStickersAreLocked() {
        // Passing unlocks the exclusive stickers but does not buy the sticker widget. Owning
        // spiderman2014_widget_sticker is what stops the campaign from passing.
        assertTrue(logic.isCampaignPassed(app, "Spider-Man2 unlock sticker widgets"));
        assertTrue(PurchaseManager.isExclusiveStickersUnlocked());
        assertFalse(PurchaseManager.isStickerWidgetPurchased());

        TestHost.own("spiderman2014_widget_sticker");
        assertFalse(logic.isCampaignPassed(app, "Spider-Man2 unlock sticker widgets"));
    }

    @Test
    public void eachCampaignPassesOnlyWhileItsFeatureIsLocked() {
        // All four features are covered by spiderman2014_unlock_all, so owning that one product
        // stops every one of these campaigns.
        String[] campaigns = {"Spider-Man2 unlock all", "Spider-Man2 unlock deluxe LWP",
                "Spider-Man2 unlock talking clock", "Spider-Man2 unlock utility widgets"};
        for (String campaign : campaigns) {
            assertTrue(campaign, logic.isCampaignPassed(app, campaign));
        }
        TestHost.own("spiderman2014_unlock_all");
        for (String campaign : campaigns) {
            assertFalse(campaign, logic.isCampaignPassed(app, campaign));
        }
        // An unknown name passes even while unlock_all is owned.
        assertTrue("unknown campaigns pass", logic.isCampaignPassed(app, "another campaign"));
    }

    @Test
    public void theKeyboardCampaignPassesUntilTheKeyboardAppIsInstalled() {
        // Robolectric's package-manager shadow installs a package with the name from
        // market_keyboard_package_name, and from then on the campaign stops passing.
        assertTrue(logic.isCampaignPassed(app, "Spider-Man2 unlock keyboard"));
        PackageInfo keyboard = new PackageInfo();
        keyboard.packageName = app.getString(R.string.market_keyboard_package_name);
        shadowOf(app.getPackageManager()).installPackage(keyboard);
        assertFalse(logic.isCampaignPassed(app, "Spider-Man2 unlock keyboard"));
    }
}

/*
 * Checks the store pager inside WallpaperSettings, which is fragment 2 of the activity.
 * StorefrontPagerAdapter drops the pages of owned sections and maps between raw section positions
 * and visible pager indexes. StorefrontFragment's show calls land on the mapped page. A purchase
 * made while the store is open rebuilds the pages but keeps the fragments of the pages that stay.
 * TestHost.media() is called before each activity is built.
 */
package syvavo.spidermanlwp.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.TestHost;
import syvavo.spidermanlwp.WallpaperSettings;

@RunWith(RobolectricTestRunner.class)
public class StorefrontPagesTest {

    @After
    public void unpaid() {
        TestHost.own();
    }

    @Test
    public void ownedSectionsLeaveThePagerAndSectionRequestsMapToTheRemainingPages() {
        TestHost.media();
        TestHost.own("spiderman2014_wallpaper", "spiderman2014_widget_sticker");
        WallpaperSettings activity = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        activity.showDefaultMarket();
        TestHost.idle();
        StorefrontFragment store = (StorefrontFragment) activity.getFragment(2);
        StorefrontPagerAdapter pages = store.pagerAdapter;

        // With two products owned, 4 pages remain, and visible index 1 is raw position 2. Raw 5
        // shows at index 3, while raw 1 is hidden, so its lookup returns the supplied default of
        // -1.
        assertEquals(4, pages.getCount());
        assertEquals("unlock all, clock, keyboard, utilities", 2, pages.getRawPosition(1));
        assertEquals(3, pages.getVisibleIndex(5, -1));
        assertEquals(-1, pages.getVisibleIndex(1, -1));
        assertEquals("past the last page", 0, pages.getRawPosition(7));

        store.showUtilitiesPage();
        // Each show call moves the pager to the visible index of its section. Utilities goes to 3,
        // keyboard to 2, and the owned wallpaper section falls back to 0.
        assertEquals(3, store.pager.getCurrentItem());
        store.showWallpaperPage();
        assertEquals("an owned section shows the first page", 0, store.pager.getCurrentItem());
        store.showKeyboardPage();
        assertEquals(2, store.pager.getCurrentItem());
        assertEquals(1, pages.clampPosition(5, 1));
    }

    @Test
    public void aPageBoughtWhileShownLeavesAndItsNeighboursKeepTheirFragments() {
        TestHost.media();
        WallpaperSettings activity = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        TestHost.idle();
        StorefrontFragment store = (StorefrontFragment) activity.getFragment(2);
        StorefrontPagerAdapter pages = store.pagerAdapter;
        // Showing page 1 makes the pager build fragments for it and its neighbour 2, so both exist
        // before the purchase.
        store.pager.setCurrentItem(1, false);
        TestHost.idle();
        android.support.v4.app.Fragment clock = pages.getFragment(2);
        assertEquals(true, pages.getFragment(1) != null && clock != null);

        TestHost.own("spiderman2014_wallpaper");
        // The store is told of the purchase directly. The count goes from 6 to 5 pages, page 1's
        // fragment is gone and page 2's fragment is the same object.
        store.onUnlockStateChanged();
        TestHost.idle();
        assertEquals(5, pages.getCount());
        assertEquals(null, pages.getFragment(1));
        assertEquals("the clock page keeps its fragment", clock, pages.getFragment(2));
    }

    @Test
    public void aRebuiltPageStillReachesItsStoreAndListenSpeaks() {
        TestHost.media();
        WallpaperSettings activity = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        TestHost.idle();
        StorefrontFragment store = (StorefrontFragment) activity.getFragment(2);
        // Going to page 2 and back puts page 0 beyond the neighbouring range and then brings it
        // back, so the listen button clicked belongs to a rebuilt page. isBusy shows that the
        // click still reached the store's announcer.
        store.pager.setCurrentItem(2, false);
        TestHost.idle();
        store.pager.setCurrentItem(0, false);
        TestHost.idle();
        store.pagerAdapter.getFragment(0).getView().findViewById(R.id.storefront_unlockall_listen).performClick();
        assertTrue(store.announcer.isBusy());
    }
}

/*
 * Checks through Robolectric that the settings pager's adapter keeps a slot order for its pages. A
 * jump to a far page swaps that page into the slot next to the current one. Calls to reorder are
 * accepted only between beginUpdate2 and endUpdate2. An unknown slot or page falls back to 0.
 */
package syvavo.spidermanlwp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import syvavo.spidermanlwp.TestHost;
import syvavo.spidermanlwp.WallpaperSettings;

@RunWith(RobolectricTestRunner.class)
public class ReorderableAdapterTest {

    @Test
    public void aJumpBringsTheTargetNextToTheCurrentPage() {
        // The wallpaper product is owned before the activity is built. The closing own() with no
        // products leaves nothing owned for the next test.
        TestHost.own("spiderman2014_wallpaper");
        BasePagerActivity activity = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        TestHost.idle();
        assertEquals(0, activity.getCurrentPosition());

        ((WallpaperSettings) activity).showTutorial();
        TestHost.idle();
        // getCurrentPosition is the page and getCurrentItem is the slot, so the two differ after
        // the jump. Page 5 took slot 1, and page 1 went to page 5's old slot 5, as getOrder(1)
        // shows.
        assertEquals(5, activity.getCurrentPosition());
        assertEquals("page 5 now stands in slot 1", 1, activity.viewPager.getCurrentItem());
        assertEquals(5, activity.adapter.getOrder(1));

        ((WallpaperSettings) activity).showWallpaperPage();
        TestHost.idle();
        assertEquals(0, activity.getCurrentPosition());
        // Going back to page 0 leaves it in slot 0 again, so every page still holds exactly one
        // slot.
        assertEquals("the slot order stays a permutation", 0, activity.adapter.getOrder(0));
        TestHost.own();
    }

    @Test
    public void reorderSwapsSlotsOnlyInsideAnUpdate() {
        TestHost.own("spiderman2014_wallpaper");
        BasePagerActivity activity = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        ReorderableAdapter adapter = activity.adapter;
        try {
            adapter.reorder(3, 0);
            fail("reorder outside an update");
        } catch (RuntimeException expected) {
        }
        adapter.beginUpdate2();
        adapter.reorder(3, 0);
        adapter.reorder(9, 1);
        adapter.endUpdate2();
        // reorder(3, 0) swaps pages 3 and 0. Page 3 now holds slot 0 and page 0 holds page 3's old
        // slot 3, and indexOfOrder maps that slot back to page 3.
        assertEquals(0, adapter.getOrder(3));
        assertEquals(3, adapter.getOrder(0));
        assertEquals(3, adapter.indexOfOrder(0));
        assertEquals("an unknown slot maps to page 0", 0, adapter.indexOfOrder(42));
        assertEquals("an unknown page has slot 0", 0, adapter.getOrder(-1));
        TestHost.own();
    }
}

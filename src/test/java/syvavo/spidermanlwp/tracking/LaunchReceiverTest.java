/*
 * Checks the receiver of the Marketing_Intent broadcast. It starts WallpaperSettings in a new task
 * with show_market set. It also turns a store label into a market_page name, taking the label from
 * the storepage extra or else from a storepage field inside the json extra. launched() sends the
 * broadcast, lets it be handled and returns the activity it started.
 */
package syvavo.spidermanlwp.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import syvavo.spidermanlwp.TestHost;
import syvavo.spidermanlwp.WallpaperSettings;

@RunWith(RobolectricTestRunner.class)
public class LaunchReceiverTest {

    private static Intent launched(Intent marketing) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app, so only its own receiver handles the broadcast.
        app.sendBroadcast(marketing.setAction("syvavo.spidermanlwp.Marketing_Intent").setPackage(app.getPackageName()));
        TestHost.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aMarketingBroadcastOpensTheStorePageItNames() {
        Intent launch = launched(new Intent().putExtra("storepage", "Unlock Talking Clock"));
        assertEquals(WallpaperSettings.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("show_market", false));
        assertEquals("appwidgetclock", launch.getStringExtra("market_page"));
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void labelsMapToStorePagesFromTheExtraOrTheJsonPayload() {
        assertEquals("keyboard", launched(new Intent().putExtra("json", "{\"storepage\":\"Unlock Keyboard\"}")).getStringExtra("market_page"));
        // When both are given, the storepage extra wins over the label inside the json.
        assertEquals("utilities", launched(new Intent().putExtra("storepage", "Search Bar Unlock")
                .putExtra("json", "{\"storepage\":\"Unlock Keyboard\"}")).getStringExtra("market_page"));
        // "Unlock All" maps to an empty page name rather than to a missing extra.
        assertEquals("", launched(new Intent().putExtra("storepage", "Unlock All")).getStringExtra("market_page"));
        // JSON that can't be parsed still opens the store, just with no page named.
        Intent unknown = launched(new Intent().putExtra("json", "not json"));
        assertTrue(unknown.getBooleanExtra("show_market", false));
        assertFalse(unknown.hasExtra("market_page"));
    }
}

package syvavo.spidermanlwp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import fishnoodle.billing.BillingManager;
import syvavo.spidermanlwp.market.PurchaseManager;

/**
 * Test helpers for what the host does: what the billing stand-in owns, the main looper, and how
 * long Robolectric's media player takes to play a sound.
 */
public final class TestHost {
    private TestHost() {
    }

    /** Marks exactly these products owned (none resets) and refreshes the unlock flags. */
    public static void own(String... productIds) {
        BillingManager.setOwnedProducts(productIds);
        PurchaseManager.refreshPurchases(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * Host setup: every sound plays for 100 ms, the looping menu music a minute (a looping
     * player whose clock passes its end spins in Robolectric's player).
     */
    public static void media() {
        final DataSource music = DataSource.toDataSource("android.resource://syvavo.spidermanlwp/" + R.raw.menu_music);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(source.equals(music) ? 60000 : 100, 0);
            }
        });
    }

    /** Runs the callbacks posted to the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

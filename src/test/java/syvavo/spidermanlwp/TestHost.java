/*
 * Holds shared test setup for Robolectric runs: it sets which products count as owned, sets how
 * long each sound lasts, counts sound loads and drains the main looper. The load record is static,
 * so it lasts across tests until media() clears it.
 */
package syvavo.spidermanlwp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        // Ownership is set first so that the refresh reads the new set when it recomputes the
        // unlock flags.
        BillingManager.setOwnedProducts(productIds);
        PurchaseManager.refreshPurchases(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * Host setup: every sound plays for 100 ms, the looping menu music a minute (a looping
     * player whose clock passes its end spins in Robolectric's player).
     */
    public static void media() {
        final DataSource music = sound(R.raw.menu_music);
        // Clearing here restarts the counts that played(int) reports.
        played.clear();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every media lookup is logged, so each load counts once, whether or not it plays
                // through.
                played.add(source);
                // The second MediaInfo value, 0, is passed for every sound.
                return new ShadowMediaPlayer.MediaInfo(source.equals(music) ? 60000 : 100, 0);
            }
        });
    }

    private static final List<DataSource> played = new ArrayList<DataSource>();

    private static DataSource sound(int rawId) {
        // Sources are compared with equals, so a count only matches loads given exactly this URI
        // form of the raw id.
        return DataSource.toDataSource("android.resource://syvavo.spidermanlwp/" + rawId);
    }

    /** How many times the sound was loaded to play since media(). */
    public static int played(int rawId) {
        return Collections.frequency(played, sound(rawId));
    }

    /** Runs the callbacks posted to the main looper. */
    public static void idle() {
        // idle() runs tasks that are already due and does not move the looper clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

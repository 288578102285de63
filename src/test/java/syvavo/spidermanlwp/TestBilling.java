package syvavo.spidermanlwp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import fishnoodle.billing.BillingManager;
import syvavo.spidermanlwp.market.PurchaseManager;

/** Test helper: sets what the billing stand-in owns and rebuilds PurchaseManager's static flags. */
public final class TestBilling {
    private TestBilling() {
    }

    /** Marks exactly these products owned (none resets) and refreshes the unlock flags. */
    public static void own(String... productIds) {
        BillingManager.setOwnedProducts(productIds);
        PurchaseManager.refreshPurchases(RuntimeEnvironment.getApplication(), null);
    }

    /** Runs the callbacks posted to the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

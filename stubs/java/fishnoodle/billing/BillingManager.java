// Stand-in for the maker's billing helper (outside code, not shipped with this project). It
// answers unpaid: no product is owned and every purchase finishes unsuccessful. Only a test's own
// call to setOwnedProducts marks products owned. Callbacks are posted to the main looper, never
// made inside the call that caused them.
package fishnoodle.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingManager {
    public static final int DEFAULT_MODE = 0;

    private static final List<String> ownedProducts = new ArrayList<String>();

    private BillingManager() {
    }

    public static void setMode(int mode) {
    }

    public static void setDebug(boolean debug) {
    }

    /** For tests only: the products the store reports as owned from now on. */
    public static synchronized void setOwnedProducts(String... productIds) {
        ownedProducts.clear();
        for (String id : productIds) {
            ownedProducts.add(id);
        }
    }

    public static void initialize(final PurchaseListener listener, Context context, String publicKey) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(true);
                listener.onPurchasesLoaded(true);
            }
        });
    }

    public static void queryPurchases(final PurchaseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesLoaded(true);
            }
        });
    }

    public static synchronized List<String> getPurchasedProducts(PurchaseListener listener) {
        return new ArrayList<String>(ownedProducts);
    }

    public static void purchase(Activity activity, final PurchaseListener listener, final String productId) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(productId, false);
            }
        });
    }

    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static void removeListener(PurchaseListener listener) {
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}

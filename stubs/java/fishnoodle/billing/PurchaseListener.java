// Stand-in for the maker's billing helper (outside code, not shipped with this project).
package fishnoodle.billing;

/** Billing callbacks; the stand-in BillingManager posts each one to the main looper. */
public interface PurchaseListener {
    void onPurchaseFinished(String productId, boolean success);

    void onPurchasesLoaded(boolean success);

    void onSetupFinished(boolean success);

    void onConsumeFinished(boolean success);

    void onBillingUnavailable();
}

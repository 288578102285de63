/*
 * Connects one MarketCallback to billing events and to refresh broadcasts. Billing results make it
 * rebuild PurchaseManager's cached unlock flags and then notify the callback, while a broadcast
 * caught by its own MarketRefreshReceiver asks billing to query purchases again. The receiver is
 * registered on the application context at construction, so unregisterReceiver must be called once
 * when this object is dropped, which PurchaseManager.unregisterListener does.
 */
package syvavo.spidermanlwp.market;

import android.content.Context;
import android.content.IntentFilter;

import fishnoodle.billing.BillingManager;
import fishnoodle.billing.PurchaseListener;

class MarketRefreshListener implements PurchaseListener {
    protected final Context appContext;
    protected final MarketCallback callback;
    protected final MarketRefreshReceiver receiver;

    protected boolean needsPurchaseCheck = true;
    /**
     * Starts true, so requestRefresh sends no query until the first purchase load finishes or
     * setup fails and clears it.
     */
    protected boolean refreshPending = true;
    protected long lastRefreshTime = 0;

    public MarketRefreshListener(final Context context, final MarketCallback scc) {
        // The application context outlives any activity that created this object, so the receiver
        // stays registered on it until unregisterReceiver.
        appContext = context.getApplicationContext();
        callback = scc;
        receiver = new MarketRefreshReceiver(this);
        appContext.registerReceiver(receiver, new IntentFilter("syvavo.spidermanlwp.market.ACTION_MARKET_REFRESH"));
    }

    public void unregisterReceiver() {
        appContext.unregisterReceiver(receiver);
    }

    @Override
    public void onPurchaseFinished(String productId, boolean success) {
        PurchaseManager.refreshPurchases(appContext, this);
        callback.onUnlockStateChanged();
    }

    @Override
    public void onPurchasesLoaded(boolean arg) {
        // Flags are rebuilt before the callback is told, so onUnlockStateChanged sees the new
        // state.
        PurchaseManager.refreshPurchases(appContext, this);
        synchronized (this) {
            needsPurchaseCheck = false;
            refreshPending = false;
            lastRefreshTime = System.currentTimeMillis();
        }
        callback.onUnlockStateChanged();
    }

    @Override
    public synchronized void onSetupFinished(boolean arg) {
        // After a failed setup, clearing refreshPending lets a later requestRefresh try a query
        // again.
        if (!arg) {
            needsPurchaseCheck = false;
            refreshPending = false;
        }
    }

    @Override
    public void onConsumeFinished(boolean arg) {
    }

    @Override
    public void onBillingUnavailable() {
        callback.onRefreshFailed();
    }

    public void requestRefresh() {
        boolean refresh = false;
        synchronized (this) {
            //  Only one refresh request is in flight at a time.
            if (!refreshPending) {
                refreshPending = true;
                refresh = true;
            }
        }

        // The query runs outside the lock after the flag was claimed; a call arriving in between
        // sees refreshPending true and returns without querying.
        if (refresh) {
            BillingManager.queryPurchases(this);
        }
    }
}

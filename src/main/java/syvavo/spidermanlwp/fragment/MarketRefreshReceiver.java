/*
 * Listens for the market refresh broadcast and asks BillingManager to query purchases for the
 * pager activity it was given when constructed.
 */
package syvavo.spidermanlwp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import fishnoodle.billing.BillingManager;

/**
 * Queries the purchases again for the pager activity when a market refresh is broadcast.
 */
class MarketRefreshReceiver extends BroadcastReceiver {
    private final BasePagerActivity host;

    MarketRefreshReceiver(final BasePagerActivity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals also handles a null action, so a broadcast without an action is
        // ignored.
        if (TextUtils.equals(intent.getAction(), "syvavo.spidermanlwp.market.ACTION_MARKET_REFRESH")) {
            BillingManager.queryPurchases(host);
        }
    }
}

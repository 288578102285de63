/*
 * Forwards refresh broadcasts to its owning MarketRefreshListener, which decides whether to query
 * billing again.
 */
package syvavo.spidermanlwp.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class MarketRefreshReceiver extends BroadcastReceiver {
    private final MarketRefreshListener owner;

    public MarketRefreshReceiver(final MarketRefreshListener scchl) {
        owner = scchl;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner != null) {
            // Only the market refresh action is handled; a null intent or any other action is
            // ignored.
            if (intent != null && TextUtils.equals(intent.getAction(), "syvavo.spidermanlwp.market.ACTION_MARKET_REFRESH")) {
                owner.requestRefresh();
            }
        }
    }
}

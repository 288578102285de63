package syvavo.spidermanlwp.market;

//  A market callback listener has to implement this interface.
public interface MarketCallback {
    /**
     * Called after a purchase finishes or purchases are reloaded.
     */
    public void onUnlockStateChanged();
    /**
     * Called when billing is unavailable.
     */
    public void onRefreshFailed();
}

package syvavo.spidermanlwp.market;

import android.support.v4.app.Fragment;

public class PageState {
	final StorefrontFragment owner;
	public StoreSection mode;
	public boolean active;
	public Fragment fragment;
	public Fragment.SavedState savedState;

    /**
     * mode and active end as passed in. fragment and savedState always start null.
     */
    public PageState(final StorefrontFragment owner, final StoreSection mode, final boolean active) {
        this.owner = owner;
        this.mode = StoreSection.None;
        this.active = false;
        this.fragment = null;
        this.savedState = null;
        this.mode = mode;
        this.active = active;
    }
}

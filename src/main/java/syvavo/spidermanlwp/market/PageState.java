/*
 * Holds one storefront page's section, its enabled flag, and the fragment and saved state that
 * belong to it.
 */
package syvavo.spidermanlwp.market;

import android.support.v4.app.Fragment;

public class PageState {
	final StorefrontFragment owner;
	public StoreSection mode;
	public boolean active;
	public Fragment fragment;
	public Fragment.SavedState savedState;

    /**
     * fragment and savedState start null.
     */
    public PageState(final StorefrontFragment owner, final StoreSection mode, final boolean active) {
        this.owner = owner;
        this.mode = mode;
        this.active = active;
    }
}

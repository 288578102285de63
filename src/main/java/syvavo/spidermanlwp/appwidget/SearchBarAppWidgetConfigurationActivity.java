/*
 * Two-page configuration screen for the search bar widget, with settings at page 0 and the
 * storefront at page 1. Market callbacks reach fragments the same way as in the clock
 * configuration. showStorefront moves to page 1 and opens the utilities page when utility widgets
 * are not purchased.
 */
package syvavo.spidermanlwp.appwidget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import syvavo.spidermanlwp.fragment.WidgetConfigActivity;
import syvavo.spidermanlwp.market.MarketCallback;
import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.market.StorefrontFragment;

public class SearchBarAppWidgetConfigurationActivity extends WidgetConfigActivity {

	@Override
	protected void onLaunched(Intent intent) {
	}
	
	@Override
    protected void showFragment(Fragment fragment, String pendingTitle, boolean animate) {
        // The storefront gets the pending title; other MarketCallback fragments refresh their
        // unlock state.
        if (fragment instanceof StorefrontFragment) {
            ((StorefrontFragment) fragment).showSection(pendingTitle, animate);
        } else if (fragment instanceof MarketCallback) {
            ((MarketCallback) fragment).onUnlockStateChanged();
        }
    }
	
	@Override
    protected void setFragmentVisible(Fragment fragment, boolean animate) {
        if (fragment instanceof MarketCallback) {
            ((MarketCallback) fragment).onUnlockStateChanged();
        }
    }
    
    @Override
    protected void hideFragment(Fragment fragment) {
        if (fragment instanceof MarketCallback) {
            ((MarketCallback) fragment).onRefreshFailed();
        }
    }
    
    @Override
    protected void openTitle(String pendingTitle) {
    }
	
    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        switch (position) {
            case 0:
                // Positions must agree with getPageCount and with the indices used by scrollTo and
                // getFragment.
                return SearchBarSettingsActivity.class;
                
            case 1:
                return StorefrontFragment.class;

            default:
                return null;
        }
    }
    
    @Override
    public void setPendingTitle(String title) {
    	super.setPendingTitle(title);
    	// Any title change returns to the settings page.
    	scrollTo(0, true, true);
    }
    
    @Override
    protected boolean canGoBack(int position) {
        // Only the storefront page allows going back.
        return position == 1;
    }
	
	@Override
	protected int getPageCount() {
		return 2;
	}

    @Override
    public void showStorefront() {
    	scrollTo(1, true, false);
        // The null check covers getFragment returning no fragment for the page.
        StorefrontFragment fragment = (StorefrontFragment)getFragment(1);
        if (fragment != null && !PurchaseManager.isUtilityWidgetsPurchased()) {
        	fragment.showUtilitiesPage();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	// Window features must be requested before content is set, so this comes before
    	// super.onCreate.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	super.onCreate(savedInstanceState);
    }

}

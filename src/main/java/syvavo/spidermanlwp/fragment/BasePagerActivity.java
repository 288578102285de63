package syvavo.spidermanlwp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Window;

import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.market.PurchaseManager;

import fishnoodle._engine30.AppContext;
import fishnoodle.billing.BillingManager;
import fishnoodle.billing.PurchaseListener;

/**
 * Hosts pages in a ViewPager whose adapter can reorder pages, so a jump between distant pages
 * animates as one step. Also registers for market refresh broadcasts and purchase callbacks.
 */
public abstract class BasePagerActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, PagerCallbacks, PurchaseListener {

    /**
     * The adapter for managing the fragments in this pager
     */
    ReorderableAdapter adapter;
    /**
     * Title to open on the next page selection
     */
    private String pendingTitle = null;
    /**
     * Should commits be allowed?
     */
    private boolean allowCommit = true;
    /**
     * Current target page
     */
    int targetPage = -1;
    /**
     * The page to scroll to when complete
     */
    int pendingPosition = -1;
    /**
     * Action to run when scrolled to target position
     */
    Runnable pendingAction = null;
    /**
     * Handler on the main looper used to post page moves
     */
    private Handler handler = null;
    /**
     * Receiver for market refresh broadcasts
     */
    private BroadcastReceiver refreshReceiver = null;

    /**
     * The view pager for this app
     */
    ViewPager viewPager;

    @Override
    public void onPageSelected(int theViewPosition) {
        // The pager reports a display order; it is mapped back to the entry index before any
        // lookup.
        int position = adapter.indexOfOrder(theViewPosition);
        Runnable myPendingAction = null;
        Fragment myFragment = adapter.getFragmentAt(position);

        // The pending action is taken and cleared under the lock, then run outside it so it can
        // request another scroll.
        synchronized (this) {

            // If we land at the pending position and there is a pending action then run it
            if (pendingPosition == position) {
                myPendingAction = pendingAction;
                pendingAction = null;
                pendingPosition = -1;
            }
        }
        if (myPendingAction != null) {
            myPendingAction.run();
        }
        // A pending title is opened only after commits have been disabled, and only once.
        if (!allowCommit && !TextUtils.isEmpty(pendingTitle)) {
            openTitle(pendingTitle);
            pendingTitle = null;
            // Now also notify the active fragment that it is visible now
            if (myFragment != null) {
                setFragmentVisible(myFragment, true);
            }
        }
        if (myFragment != null) {
            if (myFragment instanceof PageFragment) {
                ((PageFragment) myFragment).onPageSelected();
            }
        }
    }

    @Override
    public void onPageScrolled(int thePosition, float thePositionOffset, int thePositionOffsetPixels) {
    }

    /**
     * Navigate to a page.
     * 
     * @param thePage Page number to navigate to.
     * @param theAnimated Should an animated transition be used?
     * @param theReverse Should a reverse transition be used?
     */
    protected void scrollTo(int thePage, boolean theAnimated, boolean theReverse) {
        scrollToPage(thePage, theAnimated, theReverse, null);
    }

    /**
     * Navigate to a page
     * 
     * @param thePage Page number to navigate to.
     * @param theReverse Should a reverse transition be used?
     * @param theAnimated Should an animated transition be used?
     * @param thePendingAction Runnable to call when the target page is reached.
     */
    protected void scrollToPage(int thePage, boolean theAnimated, boolean theReverse, Runnable thePendingAction) {

        // Stays set until MovePageRunnable reaches this page, which resets it to -1.
        targetPage = thePage;
        // Posted to the main looper instead of run inline, so the move happens after the current
        // callback returns. Calling this before onCreate throws because the handler is still null.
        handler.post(new MovePageRunnable(this, theAnimated, theReverse, thePage, thePendingAction));
    }

    /**
     * Make the given fragment visible
     * 
     * @param theFragment The fragment to control inside the pager
     */
    protected abstract void showFragment(Fragment theFragment, String theTitle, boolean theAnimate);

    /**
     * Toggle visibility of the given fragment.
     * 
     * @param theFragment The fragment to control
     */
    protected abstract void setFragmentVisible(Fragment theFragment, boolean theAnimate);

    @Override
    public void onPurchaseFinished(String title, boolean bool) {
        // Rebuilds the purchase flags before showing every created page.
        PurchaseManager.refreshPurchases(this, this);
        for (Fragment f : adapter.getFragments()) {
            showFragment(f, title, bool);
        }
    }

    @Override
    public void onPageScrollStateChanged(int theState) {
    }

    /**
     * Hide the given fragment
     * 
     * @param theFragment The fragment to hide
     */
    protected abstract void hideFragment(final Fragment theFragment);

    /**
     * Open the given title
     * @param theTitle
     */
    protected abstract void openTitle(final String theTitle);
        
    @Override
    public void onPurchasesLoaded(boolean theWaitForPurchase) {
        PurchaseManager.refreshPurchases(this, this);
        for (Fragment f : adapter.getFragments()) {
            setFragmentVisible(f, theWaitForPurchase);
        }
        synchronized (this) {
            // From here on isCommitAllowed returns false, and pending titles open on the next page
            // selection.
            allowCommit = false;
        }
    }

    /**
     * Get the fragment class for a given position in the adapter
     * @param position Position in the current adapter
     * 
     * @return Associated fragment class
     */
    protected abstract Class<? extends Fragment> getFragmentClass(final int position);

    @Override
    public void setPendingTitle(final String theTitle) {
        pendingTitle = theTitle;
    }

    @Override
    public void onSetupFinished(boolean theWaitForPurchase) {
        // Nothing needed
    }

    @Override
    public boolean isCurrent(final Fragment theFragment) {
        // A fragment not held by the adapter gets -2, which never equals a pager item.
        return viewPager.getCurrentItem() == adapter.getItemPosition(theFragment);
    }

    @Override
    public void checkLicense(String theBase64EncodedPublicKey) {
        BillingManager.purchase(this, this, theBase64EncodedPublicKey);
    }

    @Override
    public void onConsumeFinished(boolean theWaitForPurchase) {
        // Nothing needed
    }

    /**
     * Can this page move back to a previous page?
     * @param theCurrentPosition
     * @return True if back navigation in the app should be allowed to navigate
     */
    protected abstract boolean canGoBack(final int theCurrentPosition);
    
    /**
     * Scroll to a given page (binds onto scrollToPage(...))
     * 
     * @param thePage Page to scroll to
     */
    protected void goToPage(int thePage) {
        scrollToPage(thePage, false, false, null);
    }

    /**
     * The layout id for this activity configuration
     * @return The layout id for this activity
     */
    protected abstract int getLayoutId();

    public Fragment getFragment(int theIndex) {
        return adapter.getFragmentAt(theIndex);
    }

    /**
     * How many pages are in this pager activity?
     * @return The number of pages in this pager
     */
    protected abstract int getPageCount();
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results consumed by billing are not passed to the superclass.
        if (!BillingManager.handleActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When the current page allows going back, the pending title is cleared and the activity
        // stays open; each subclass's setPendingTitle then scrolls back to its settings page.
        if (canGoBack(adapter.indexOfOrder(viewPager.getCurrentItem()))) {
            setPendingTitle(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle theSavedInstanceState) {
        
        // Must come before setContentView, which Android enforces by throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(theSavedInstanceState);
        AppContext.setContext(this);
        handler = new Handler(getMainLooper());

        BillingManager.setDebug(false);
        BillingManager.setMode(BillingManager.DEFAULT_MODE);
        BillingManager.initialize((PurchaseListener) this, (Context) this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        PurchaseManager.initialize(this);
        // Registered here and unregistered in onDestroy; the two must stay paired.
        refreshReceiver = new MarketRefreshReceiver(this);
        IntentFilter filter = new IntentFilter("syvavo.spidermanlwp.market.ACTION_MARKET_REFRESH");
        registerReceiver(refreshReceiver, filter);
        setContentView(getLayoutId());
        // Set up the view pager
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter constructor calls getPageCount, so subclasses must return the page count
        // already during onCreate.
        adapter = new ReorderableAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(refreshReceiver);
        BillingManager.removeListener(this);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BillingManager.queryPurchases(this);
    }

    /**
     * Find the current position in the adapter
     * @return The current position
     */
    protected final int getCurrentPosition() {
        // Returns the logical entry index of the visible page, not its display order.
        return adapter.indexOfOrder(viewPager.getCurrentItem());
    }

    /**
     * Get the target page for a page scroll request
     * @return The currently reserved target page, or -1 once it has been reached
     */
    protected final int getTargetPage() {
        return targetPage;
    }

    @Override
    public void onBillingUnavailable() {
        for (Fragment f : adapter.getFragments()) {
            hideFragment(f);
        }
    }
    
    @Override
    public synchronized boolean isCommitAllowed() {
        return allowCommit;
    }
    
}

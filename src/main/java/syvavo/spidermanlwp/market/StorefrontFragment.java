/*
 * Hosts the store's sections in a ViewPager and keeps the pager controls, sounds and lock states
 * in step with it. onCreateView builds the adapter with seven sections and attaches
 * StorefrontPageListener. Each page change then posts a PageIndicatorUpdater to the UI thread. The
 * show…Page methods store a target in pendingPage; applyPendingPage moves the pager there once the
 * pager exists. Sound playback follows the "pref_sounds" value in "WallpaperPrefs".
 */
package syvavo.spidermanlwp.market;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import syvavo.spidermanlwp.AnalyticsHelper;
import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.SpidermanAnnouncer;
import syvavo.spidermanlwp.fragment.PageFragment;
import syvavo.spidermanlwp.fragment.PagerCallbacks;

import fishnoodle._engine30.AppContext;

import java.util.Calendar;

public class StorefrontFragment extends PageFragment implements SharedPreferences.OnSharedPreferenceChangeListener,
																MarketCallback {
	
	protected ViewPager pager = null;
	protected StorefrontPagerAdapter pagerAdapter = null;	
	protected SpidermanAnnouncer announcer = null;
	protected boolean soundsEnabled = false;
	/**
	 * This is -1 until the first PageIndicatorUpdater run writes the adapter's count here.
	 */
	protected int pageCount = -1;
    /**
     * The arrow listeners set this just before they move the pager. StorefrontPageListener then
     * skips the swipe log for that selection and clears the flag.
     */
    protected boolean suppressSwipeLog = false;
    /**
     * StorefrontPageListener compares the newly selected position with this to tell a left swipe
     * from a right one.
     */
    protected int lastPage = 0;
    /**
     * -1 means no page is requested; any other value waits here until the pager exists.
     */
    protected int pendingPage = -1;
    /**
     * This is set, under this object's lock, when the selected page has no fragment to forward the
     * selection to.
     */
    protected boolean pendingRefresh = false;
	
	//----------------
	
	@Override
	public void onPageSelected() {
		// Enabled states and indicators are refreshed first; then the selection is passed on to
		// the current child page.
		onUnlockStateChanged();
		if (pagerAdapter != null && pager != null) {
			// The pager position is mapped to the adapter's raw index before the fragment lookup.
			int rawPage = pagerAdapter.getRawPosition(pager.getCurrentItem());
			Fragment f = pagerAdapter.getFragment(rawPage);
			if (f != null) {
				if (f instanceof PageFragment) {
					((PageFragment)f).onPageSelected();
				}
			} else {
				synchronized (this) {
					pendingRefresh = true;
				}
			}
		}
	}
	
    public void logEvent(String category, String action) {
    }

    //----------------
	
	public void showUnlockAllPage() {
		// Indexes 0 to 5 follow the order in which onCreateView adds the sections. A call made
		// before the pager exists is applied later, from onCreateView.
		pendingPage = 0;
		applyPendingPage();
	}
	
	public void showWallpaperPage() {
		pendingPage = 1;
		applyPendingPage();
	}
	
	public void showAppWidgetClockPage() {
		pendingPage = 2;
		applyPendingPage();
	}
	
	public void showAppWidgetStickerPage() {
		pendingPage = 3;
		applyPendingPage();
	}
	
	public void showKeyboardPage() {
		pendingPage = 4;
		applyPendingPage();
	}
	
	public void showUtilitiesPage() {
		pendingPage = 5;
		applyPendingPage();
	}
	
	protected void applyPendingPage() {
		// If the pager is still null the request is kept, so a call from onCreateView can apply
		// it.
		if (pager != null && pendingPage > -1) {
			int target = pendingPage;
			// The adapter's clampPosition gets the last index, getCount() - 1, as its upper bound.
			target = pagerAdapter.clampPosition(target, pagerAdapter.getCount() - 1);
			// Passing false jumps straight to the page, without the ViewPager's smooth-scroll
			// animation.
			pager.setCurrentItem(target, false);
			// Clearing the request stops a later call, such as the one in onCreateView, from
			// applying it again.
			pendingPage = -1;
		}
	}
	
	protected void updatePageIndicators() {
		Activity activity = getActivity();
		if (activity != null) {
			// runOnUiThread is used because the updater changes views. With no activity, for
			// example after detaching, nothing is scheduled.
			activity.runOnUiThread(new PageIndicatorUpdater(this));
		}
	}
	
	//----------------
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.storefront_pager_layout, null);
		pager = (ViewPager)view.findViewById(R.id.storefront_pager);
		pagerAdapter = new StorefrontPagerAdapter(this, getFragmentManager());
		// The order of these calls sets the order of the pages.
		pagerAdapter.addSection(StoreSection.UnlockAll);
		pagerAdapter.addSection(StoreSection.Wallpaper);
		pagerAdapter.addSection(StoreSection.AppWidgetClock);
		pagerAdapter.addSection(StoreSection.AppWidgetSticker);
		pagerAdapter.addSection(StoreSection.Keyboard);
		pagerAdapter.addSection(StoreSection.Utilities);
        pagerAdapter.addSection(StoreSection.Classic);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new StorefrontPageListener(this));
		// Applies a show…Page request that came in before the view existed.
		applyPendingPage();
		return view;
	}
	
	//----------------
	
	public void reportMode(StoreSection mode) {
		if (announcer != null) {
			announcer.speakRandomCategory(Calendar.getInstance(), mode);
		}
	}
	
    /*
     * MARKET CALLBACKS
     */
    public void showSection(String section, boolean reset) {
	    // Nothing happens unless reset is true. With an activity, the title is handed to it;
	    // without one, states and indicators are refreshed here.
	    if (reset) {
	        PagerCallbacks callbacks = (PagerCallbacks) getActivity();
	        if (callbacks != null) {
	            callbacks.setPendingTitle(section);
	        } else {
		        if (pagerAdapter != null) {		
					pagerAdapter.updateEnabledStates();
		        }
				updatePageIndicators();
	        }
	    }
    }
    
	public void playModeSound(StoreSection mode) {
		// Speaks only while the "pref_sounds" setting is on and the announcer has not been
		// released by onDestroy.
		if (announcer != null && soundsEnabled) {
			announcer.speakMarketStorefront(mode);
		}
	}
	
	@Override
	public void onRefreshFailed() {
	}
	
    @Override
	public void onUnlockStateChanged() {
		if (pagerAdapter != null) {
			pagerAdapter.updateEnabledStates();
		}
		updatePageIndicators();
	}
	
	/**
	 * Classic is never locked. Keyboard counts as unlocked when it is installed. Every other named
	 * section checks only its own purchase flag. UnlockAll, and any other value, is unlocked only
	 * by the unlock-all purchase.
	 */
	public boolean isModeLocked(StoreSection mode) {
		boolean result = true;
		switch (mode) {
			case Wallpaper:
				result = !PurchaseManager.isWallpaperPurchased();
				break;
			case AppWidgetClock:
				result = !PurchaseManager.isAppWidgetClockPurchased();
				break;
			case AppWidgetSticker:
				result = !PurchaseManager.isStickerWidgetPurchased();
				break;
			case Keyboard:
				result = !PurchaseManager.isKeyboardInstalled(AppContext.getContext());
				break;
			case Utilities:
				result = !PurchaseManager.isUtilityWidgetsPurchased();
				break;
	        case Classic:
	            result = false;
	            break;
			default:
				result = true;
				if (PurchaseManager.isUnlockAllPurchased()) {
					result = false;
				}
				break;
		}
		return result;
	}
	
	//----------------
	
    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
		// The announcer is created here, before onActivityCreated and any preference callback that
		// may reset it.
		announcer = new SpidermanAnnouncer(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
		SharedPreferences prefs = activity.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// A null key makes onSharedPreferenceChanged load the current sound setting, as if the
		// preference had just changed.
		onSharedPreferenceChanged(prefs, null);
		updatePageIndicators();
    }
    
    @Override
    public void onDestroy() {
        // The listener is removed and the announcer dropped before super.onDestroy(). After that,
        // reportMode and playModeSound do nothing.
        Activity activity = getActivity();
        if (activity != null) {
			SharedPreferences prefs = activity.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
			prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
		if (announcer != null) {
			announcer.reset();
			announcer = null;
		}
		super.onDestroy();
    }

    //----------------
	    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// An empty or null key means the setting is reloaded. The announcer is reset each time the
		// setting is read as off.
		if (TextUtils.isEmpty(key) || TextUtils.equals(key, "pref_sounds")) {
			soundsEnabled = sharedPreferences.getBoolean("pref_sounds", false);
			if (announcer != null && !soundsEnabled) {
				announcer.reset();
			}
		}
    }
}

package syvavo.spidermanlwp.market;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

import syvavo.spidermanlwp.fragment.PagerCallbacks;
import syvavo.spidermanlwp.settings.UpsellFragment;

/**
 * Pager adapter that keeps one PageState per section added through addSection and shows only the
 * active ones. Pager positions are mapped to raw indexes in items by counting only active pages.
 * Fragment adds and removes from instantiateItem and destroyItem are batched into one transaction
 * that finishUpdate commits. A destroyed page keeps its saved state so it can be rebuilt.
 * updateEnabledStates recomputes which pages are active from the host and makes the pager reload
 * positions, and saveState and restoreState carry per-page states and some fragments across
 * recreation.
 */
public class StorefrontPagerAdapter extends PagerAdapter {
   	/**
   	 * Holds sections in add order. A page's index here is its raw position, which getFragment and
   	 * createFragment take, while pager positions count only active pages.
   	 */
   	protected ArrayList<PageState> items = new ArrayList<PageState>();
	private final FragmentManager fragmentManager;
	/**
	 * Pending transaction shared by instantiateItem and destroyItem. It is null outside an update
	 * and is committed and cleared in finishUpdate.
	 */
	private FragmentTransaction transaction = null;
    /**
     * Fragment last made primary. setPrimaryItem moves menu visibility and the user-visible hint
     * from it to the new primary page.
     */
    private Fragment currentFragment = null;
	final StorefrontFragment host;
	
	public StorefrontPagerAdapter(StorefrontFragment host, FragmentManager fragmentManager) {
		this.host = host;
		this.fragmentManager = fragmentManager;
	}
	
	// Maps a visible page index to its index in items; only active pages are counted.
	public int getRawPosition(int index) {
		// With items [A active, B inactive, C active], index 1 skips B and returns 2.
		int j = 0;
		for (int i = 0; i < items.size(); i++) {
			PageState page = items.get(i);
			if (page == null) continue;
			if (!page.active) continue;
			if (j == index) return i;
			j++;
		}
		// An index past the last active page falls back to raw slot 0.
		return 0;
	}
	
	public int getVisibleIndex(int rawPosition, int defaultValue) {
		// Reverse of getRawPosition: raw 2 in the example above gives 1. A raw index that is
		// inactive, null or out of range gives defaultValue.
		int j = 0;
		for (int i = 0; i < items.size(); i++) {
			PageState page = items.get(i);
			if (page == null) continue;
			if (!page.active) continue;
			if (rawPosition == i) return j;
			j++;
		}
		return defaultValue;		
	}
	
	/**
	 * Maps a raw section index to its pager position, at most maxPosition; a section that is not
	 * shown maps to the first page.
	 */
	public int clampPosition(int rawPosition, int maxPosition) {
		return Math.max(0, Math.min(getVisibleIndex(rawPosition, 0), maxPosition));
	}

	@Override
	public int getItemPosition(Object object) {
	  if (object != null) {
			for (int i = 0; i < items.size(); i++) {
				PageState page = items.get(i);
				if (page == null) continue;
				// An inactive page's fragment yields POSITION_NONE, so the pager destroys it after
				// updateEnabledStates, while an active page reports its current visible index.
				if (page.fragment == object) return getVisibleIndex(i, POSITION_NONE);
			}
			return POSITION_NONE;
	  } else {
	        return POSITION_NONE;
	    }		
	}
	
	@Override
	public Parcelable saveState() {
      Bundle state = new Bundle();
      // There is one slot per item, null where a page has no saved state, so restoreState can
      // match the slots by index.
      Fragment.SavedState[] savedStates = new Fragment.SavedState[items.size()];
      for (int i = 0; i < items.size(); i++) {
    	  savedStates[i] = items.get(i).savedState;
      }
      state.putParcelableArray("states", savedStates);
      for (int i = 0; i < items.size(); i++) {
    	  PageState page = items.get(i);
    	  Fragment f = page.fragment;
    	  // Only fragments of pages whose mode the host reports locked are stored, under the key f
    	  // followed by the raw index.
    	  if (f != null && host.isModeLocked(page.mode))
  			fragmentManager.putFragment(state, "f" + i, f);
    	  
      }	
      return state;		
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		if (state == null) return;
 	   	Bundle bundle = (Bundle)state;
 	   	bundle.setClassLoader(loader);
 	   	Parcelable[] savedStates = bundle.getParcelableArray("states");
 	   	if (savedStates != null) {
 	   		for (int i = 0; i < savedStates.length; i++) {
 	   			// Saved entries beyond the current items are dropped, so items must already be
 	   			// filled by addSection before restoring.
 	   			if (i >= items.size()) continue;
 	   			items.get(i).savedState = (Fragment.SavedState)savedStates[i];
 	   		}
 	   	}
 	   	Iterator<String> keys = bundle.keySet().iterator();
 	   	while (keys.hasNext()) {
 	   		String key = keys.next();
 	   		if (key.startsWith("f")) {
 	   			int index = -1;
 	   			try {
 	   				index = Integer.parseInt(key.substring(1));
 	   			} catch (Exception ignored) { };
 	   			// A key that is not f followed by a number leaves index at -1 and is skipped.
 	   			if (index > -1 && index < items.size()) {
 	   				PageState page = items.get(index);
 	   				if (host.isModeLocked(page.mode)) {
						Fragment fragment = fragmentManager.getFragment(bundle, key);
	 	   				if (fragment != null) {
	 	   					page.fragment = fragment;
	 	   					// A restored fragment starts without its menu, and setPrimaryItem
	 	   					// turns the menu on for the current page.
	 	   					fragment.setMenuVisibility(false);
	 				}	
 	   				}
 	   			}
 	   		}
 	   	}
 	   	
	}
	
	@Override
	public void startUpdate(ViewGroup container) {
		 
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// position is a pager position, so it is turned into a raw index first.
		int rawPosition = getRawPosition(position);
		PageState page = items.get(rawPosition);
		Fragment fragment;
		 if (page.fragment == null) {
		      fragment = createFragment(rawPosition);
		      page.fragment = fragment;
	          fragment = page.fragment;
			  // The add is batched into the shared transaction and committed in finishUpdate.
			  if (this.transaction == null) this.transaction = fragmentManager.beginTransaction();
			  if (page.savedState != null) page.fragment.setInitialSavedState(page.savedState);
			  // Pages reach their storefront through a field that saved state does not restore.
			  if (page.fragment instanceof StorefrontPageFragment) ((StorefrontPageFragment)page.fragment).storefront = host;
			  // New pages start hidden, and setPrimaryItem later marks the current page visible.
			  page.fragment.setMenuVisibility(false);
			  page.fragment.setUserVisibleHint(false);
			  this.transaction.add(container.getId(), page.fragment);	          
   		 } else fragment = page.fragment;
		 
		 boolean refresh = false;
		 // The refresh flag is read and cleared under the host lock. Only one instantiation
		 // consumes it, and only for the page that is now current in the pager.
		 synchronized (host) {
			 if (host.pendingRefresh && position == host.pager.getCurrentItem()) {
				 host.pendingRefresh = false;
				 refresh = true;
			 }
		 }
		 if (refresh) {
			PagerCallbacks parent = (PagerCallbacks)host.getHostActivity(); 
			// The page is opened only when the activity reports the storefront as its current
			// fragment.
			if (parent != null && parent.isCurrent(host) && fragment != null)
				if (fragment instanceof StorefrontPageFragment)
					((StorefrontPageFragment)fragment).openWhenReady();
		 }
		 return fragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page is found by its fragment: after an unlock the position no longer maps to it.
		for (PageState page : items) {
			if (page.fragment == object) {
				page.fragment = null;
				// State is saved before removal so a later instantiateItem can recreate the page
				// as it was. A page whose adding transaction has not run yet has none to save.
				page.savedState = ((Fragment)object).isAdded() ? fragmentManager.saveFragmentInstanceState((Fragment)object) : null;
			}
		}
	    // The removal joins the same pending transaction as any adds from this update.
	    if (this.transaction == null) this.transaction = fragmentManager.beginTransaction();
	    this.transaction.remove((Fragment)object);
	}
	
	public void addSection(StoreSection mode) {
		// A page is active when the host reports its mode locked at the moment it is added.
		items.add(new PageState(host, mode, host.isModeLocked(mode)));	
		notifyDataSetChanged();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment)object).getView() == view;
	}
	
	@Override
	public int getCount() {
		int j = 0;
		// Only active pages are counted, which matches the positions used by getRawPosition.
		for (PageState page : items) if (page.active) j++;
		return j;
	}
	
	
	/**
	 * Takes a raw index. Classic gets the upsell page; every other section goes through
	 * StorefrontPageFragment.create, which may return null.
	 */
	public Fragment createFragment(int position) {
		StoreSection section = items.get(position).mode;
		if (section == StoreSection.Classic) return new UpsellFragment();
		return StorefrontPageFragment.create(section);
	}
	
	@Override
	public void finishUpdate(ViewGroup container) {
		if (this.transaction != null) {
			this.transaction.commitAllowingStateLoss();
			this.transaction = null;
			// Not executed at once: this pager shares the activity's fragment manager, which may
			// be running the transaction that is adding the storefront itself.
		}
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment)object;
		// Passing the same fragment again changes nothing.
		if (fragment != currentFragment) {
			if (currentFragment != null) {
				currentFragment.setMenuVisibility(false);
				currentFragment.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentFragment = fragment;
		}
	}
	
	public Fragment getFragment(int position) {
		return items.get(position).fragment;
	}
	
	public void updateEnabledStates() {
		for (PageState page : items) {
			// notifyDataSetChanged makes the pager call getItemPosition for each page, which drops
			// pages that became inactive.
			page.active = host.isModeLocked(page.mode);
		}
		notifyDataSetChanged();
	}

}

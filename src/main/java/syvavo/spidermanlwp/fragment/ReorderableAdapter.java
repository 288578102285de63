/*
 * FragmentPagerAdapter that separates view positions from fragment slots. Each entry's list index
 * is a fixed slot, and its order field is the position the ViewPager shows it at. instantiateItem
 * and destroyItem translate positions to slots before delegating, so getItem receives a slot
 * index. reorder swaps orders only between beginUpdate2 and endUpdate2, and endUpdate2 triggers
 * the ViewPager refresh.
 */
package syvavo.spidermanlwp.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Page adapter that re-orders
 */
class ReorderableAdapter extends FragmentPagerAdapter {

    final BasePagerActivity host;
	
	private ArrayList<PageEntry> entries;
	private boolean updating;
	private boolean dirty;
	
	/**
	 * Constructor
	 * @param theFragmentManager The fragment manager to use
	 */
	public ReorderableAdapter(BasePagerActivity theHost, FragmentManager theFragmentManager) {
	    super(theFragmentManager);
	    // host must be set before the loop because getCount reads the page count from it.
	    host = theHost;
		entries = new ArrayList<PageEntry>();
		updating = false;
		dirty = false;
		// Orders start equal to slot indices, and the entry list is never resized afterwards.
		for (int i = 0, range = getCount(); i < range; i++) {
		    PageEntry myEntry = new PageEntry(host);
			myEntry.order = i;
			entries.add(myEntry);
		}
	}

	@Override
	public synchronized int getItemPosition(Object object) {
	    if (object != null) {
    		for (int i = 0; i < entries.size(); i++) {
    			PageEntry entry = entries.get(i); 
    			if (entry.fragment == object) {
                    // Returning the current order lets the ViewPager move an existing fragment
                    // after a reorder instead of recreating it.
                    return entry.order;
                }
    		}
	    }
	    // -2 is PagerAdapter.POSITION_NONE, so unknown objects are treated as removed.
	    return -2;
	}
	
	@Override
	public Fragment getItem(int theOrder) {
	    Class<? extends Fragment> myFragmentClass = host.getFragmentClass(theOrder);
	    
	    if (myFragmentClass != null) {
	        try {
                // This requires a public no-argument constructor; any reflection failure yields
                // null.
                return myFragmentClass.newInstance();
            } catch (Exception e) {
                // Return null
            }
	    }
		return null;
	}
	
	@Override
	public synchronized Object instantiateItem(ViewGroup theContainer, int thePosition) {
		// Instantiate using the position
		int index = indexOfOrder(thePosition);
		
		if (updating) {
			throw new RuntimeException("Must call endUpdate() before " +
            "the ReorderableFragmentPagerAdapter can be used!");
		}
		Object myFragment = super.instantiateItem(theContainer, index);
		// Recording the fragment here is what getFragmentAt, getFragments and getItemPosition rely
		// on.
		entries.get(index).fragment = (Fragment) myFragment;
		return myFragment;
	}

	/**
	 * Reorder a fragment - update calls must be wrapped in beginUpdate() and
	 * endUpdate()
	 * @param theFrom Fragment index to move from
	 * @param theTo Fragment index to move to
	 */
	public synchronized void reorder(int theFrom, int theTo) {
		if (!updating) {
			throw new RuntimeException("Cannot update ReorderableFragmentPagerAdapter unless " +
            "beginUpdate() is called");
		} else {
			// An out-of-range source is ignored; theTo itself is not range-checked.
			if (theFrom < 0 || theFrom >= entries.size()) {
                return;
            }
			int oldTargetOrder = entries.get(theFrom).order;

			if (oldTargetOrder == theTo) {
                return;
            }
			int affectedIndex = -1;
			// This finds the entry that currently holds theTo, so the two orders can be swapped
			// and remain a permutation. Example: orders [0,1,2] with reorder(2,0) become [2,1,0].
			for (int i = 0; i < entries.size(); i++) { 
				if (entries.get(i).order == theTo) {
					affectedIndex = i;
					break;
				}
			}
			// Set source
			entries.get(theFrom).order = theTo;
			// If destination successful set destination
			if (affectedIndex > -1) {
				entries.get(affectedIndex).order = oldTargetOrder;
			}
			dirty = true;
		}
	}

	@Override
	public synchronized void destroyItem(ViewGroup theContainer, int thePosition,
			Object object) {
		// Destroy using the position
		int index = indexOfOrder(thePosition);
		if (updating) {
			throw new RuntimeException("Must call endUpdate() before " +
		            "the ReorderableFragmentPagerAdapter can be used!");
		}
		super.destroyItem(theContainer, index, object);
		entries.get(index).fragment = null;
	}
	
	@Override
	public int getCount() {
		return host.getPageCount();
	}

	/**
	 * Get the index of a page order
	 * @param theOrder Page order
	 * @return index
	 */
	public synchronized int indexOfOrder(int theOrder) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).order == theOrder) {
                return i;
            }
		}
		// An unmatched order maps to slot 0, not -1.
		return 0;
	}

	public synchronized void beginUpdate2() {
		// Nested begin calls do not reset dirty, so earlier reorders still trigger a notify.
		if (!updating) {
			updating = true;
			dirty = false;
		}
	}
	
	public synchronized int getOrder(int thePage) {
		if (thePage < 0 || thePage >= entries.size()) {
            // Out-of-range pages report order 0.
            return 0;
        }
		return entries.get(thePage).order;
	}

	public void endUpdate2() {
       boolean myNotifyChanges = false;
        
		synchronized (this) {
    		if (updating) {
    			updating = false;
    			myNotifyChanges = dirty;
    		}
        }
       // notifyDataSetChanged runs outside the lock, and only if a reorder actually changed
       // something.
       if (myNotifyChanges) {
            notifyDataSetChanged();
        }
	}
	
	public synchronized Fragment getFragmentAt(final int thePosition) {
		// This is null until the slot has been instantiated; an invalid position throws
		// IndexOutOfBoundsException.
		return entries.get(thePosition).fragment;
	}
	
    public synchronized List<Fragment> getFragments() {
        // A fresh list of only the instantiated fragments, in slot order.
        List<Fragment> myFragments = new ArrayList<Fragment>();
        
        for (PageEntry pe : entries) {
            if (pe.fragment != null) {
                myFragments.add(pe.fragment);
            }
        }
        return myFragments;
    }
	
}

package syvavo.spidermanlwp.fragment;

import android.support.v4.app.Fragment;

/**
 * Pairs an entry's display order with its fragment; fragment is null while the page is not
 * instantiated.
 */
class PageEntry {

    final BasePagerActivity host;
    
    /**
     * Position in the adapter
     */
    public int order;

    /**
     * Fragment
     */
    public Fragment fragment;

	/**
	 * Constructor
	 * @param theHost Host activity
	 */
	PageEntry(BasePagerActivity theHost) {
	    host = theHost;
		fragment = null;
	}
	
}

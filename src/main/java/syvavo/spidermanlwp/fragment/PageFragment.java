/*
 * Base class for pages; BasePagerActivity calls onPageSelected when this page is selected.
 */
package syvavo.spidermanlwp.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

public abstract class PageFragment extends Fragment {

    public abstract void onPageSelected();

    public Activity getHostActivity() {
        return getActivity();
    }

}

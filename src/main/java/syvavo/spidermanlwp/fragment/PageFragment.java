package syvavo.spidermanlwp.fragment;

import android.support.v4.app.Fragment;

/**
 * Pager page that receives onPageSelected each time the pager selects it.
 */
public abstract class PageFragment extends Fragment {

    public abstract void onPageSelected();

}

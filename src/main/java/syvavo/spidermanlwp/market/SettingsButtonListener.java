/*
 * Click listener that clears the host activity's pending title through PagerCallbacks, and does
 * nothing when the fragment has no host activity.
 */
package syvavo.spidermanlwp.market;

import android.view.View;

import syvavo.spidermanlwp.fragment.PagerCallbacks;

class SettingsButtonListener implements android.view.View.OnClickListener {
    final StorefrontPageFragment fragment;

    SettingsButtonListener(StorefrontPageFragment owner)
    {
        fragment = owner;
    }

    @Override
    public void onClick(View view)
    {
        PagerCallbacks parent = (PagerCallbacks) fragment.getHostActivity();
        if(parent != null) parent.setPendingTitle(null);
    }
}

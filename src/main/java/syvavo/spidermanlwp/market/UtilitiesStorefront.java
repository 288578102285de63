/*
 * Storefront pager page for utilities. Selecting the page asks the parent storefront to play the
 * utilities section's sound. View setup runs the base class first, then gives the purchase button
 * a pulse animation and a handler that starts the utilities license check.
 */
package syvavo.spidermanlwp.market;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import syvavo.spidermanlwp.R;

public class UtilitiesStorefront extends StorefrontPageFragment {
    @Override
    public void onPageSelected()
    {
        // Skipped when getStorefront() returns null.
        StorefrontFragment pf = (StorefrontFragment)getStorefront();
        if (pf != null)
        {
            pf.playModeSound(StoreSection.Utilities);
        }
    }

    //  Layout shown by this storefront page.
    @Override
    protected int getLayoutResId() {
        return R.layout.storefront_utilities_layout;
    }

    //  Setup for the page's purchase button.
    @Override
    protected void setupSettingsButton(View rootView)
    {
        super.setupSettingsButton(rootView);

        // Throws below if the layout lacks purchase_utilities.
        ImageView purchaseButton = (ImageView)rootView.findViewById(R.id.purchase_utilities);

        //  Set animation on purchase button.
        Animation animButton = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);

        //  Set button responses.
        purchaseButton.startAnimation(animButton);
        purchaseButton.setOnClickListener(new UtilitiesPurchaseClickListener(this));
    }
}

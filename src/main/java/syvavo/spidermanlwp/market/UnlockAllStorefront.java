/*
 * Storefront pager page for unlock-all. Selecting the page asks the parent storefront to play the
 * unlock-all section's sound. View setup runs the base class first, then the listen button reports
 * the section and the pulsing purchase button starts the unlock-all license check.
 */
package syvavo.spidermanlwp.market;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import syvavo.spidermanlwp.R;

public class UnlockAllStorefront extends StorefrontPageFragment {
    @Override
    public void onPageSelected()
    {
        // Skipped when getStorefront() returns null.
        StorefrontFragment pf = (StorefrontFragment)getStorefront();
        if (pf != null)
        {
            pf.playModeSound(StoreSection.UnlockAll);
        }
    }

    //  Layout shown by this storefront page.
    @Override
    protected int getLayoutResId() {
        return R.layout.storefront_unlockall_layout;
    }

    //  Setup for the page's listen and purchase buttons.
    @Override
    protected void setupSettingsButton(View rootView)
    {
        super.setupSettingsButton(rootView);

        // Both ids must be in the layout from getLayoutResId(); a missing one leaves null and the
        // calls below throw.
        ImageView listenButton = (ImageView)rootView.findViewById(R.id.storefront_unlockall_listen);
        ImageView purchaseButton = (ImageView)rootView.findViewById(R.id.purchase_unlock_all);

        //  Set animation on purchase button.
        Animation animButton = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);

        //  Set button responses.
        listenButton.setOnClickListener(new UnlockAllListenClickListener(this));
        purchaseButton.startAnimation(animButton);
        purchaseButton.setOnClickListener(new UnlockAllPurchaseClickListener(this));
    }
}

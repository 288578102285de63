/*
 * Keyboard page of the storefront: it supplies its layout, plays the keyboard section sound when
 * selected, and adds a pulsing purchase image whose clicks go to a KeyboardPurchaseClickListener.
 */
package syvavo.spidermanlwp.market;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import syvavo.spidermanlwp.R;

public class KeyboardStorefrontFragment extends StorefrontPageFragment {
	
    @Override
    public void onPageSelected() {
        StorefrontFragment storefront = (StorefrontFragment)getStorefront();
        // No sound is played while the page has no storefront.
        if(storefront != null) {
            storefront.playModeSound(StoreSection.Keyboard);
        }
    }    
    
    @Override
    protected int getLayoutResId() {
        return R.layout.storefront_keyboard_layout;
    }    
    
    @Override
    protected void setupSettingsButton(View view) {
        // The base setup runs first, so the shared settings button wiring stays in place.
        super.setupSettingsButton(view);
        ImageView imageview = (ImageView)view.findViewById(R.id.purchase_keyboard);
        imageview.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), R.anim.pulse));     
        imageview.setOnClickListener(new KeyboardPurchaseClickListener(this));
    }    
	
}

/*
 * Base class for the store's pager pages: classFor maps a StoreSection to a concrete page class,
 * and create instantiates that class by reflection. Subclasses supply a layout, which onCreateView
 * inflates and then wires to an optional settings button. openWhenReady and onActivityCreated
 * share pendingOpen, so onPageSelected runs once the page is ready rather than before its
 * storefront has been set.
 */
package syvavo.spidermanlwp.market;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.fragment.PageFragment;

public abstract class StorefrontPageFragment extends PageFragment {
	protected StoreSection section = StoreSection.None;
	private boolean pendingOpen = false;
	/**
	 * Package-private, so only code in this package can assign it.
	 */
	Fragment storefront;
	
	protected abstract int getLayoutResId();
	
	// Runs onPageSelected now if the storefront is available, otherwise once the activity is created.
	public void openWhenReady() {
		// If the storefront is still null after the activity already exists, the flag waits for a
		// later onActivityCreated.
		if (getStorefront() != null) onPageSelected();
		else pendingOpen = true;
	}
	
    /**
     * The storefront whose pager made this page, or null before the adapter set it.
     */
    public Fragment getStorefront() {
        return storefront;
    }

    /**
     * Returns null if the class cannot be instantiated. Every class from classFor needs a public
     * no-argument constructor.
     */
    public static StorefrontPageFragment create(StoreSection section)
    {
        StorefrontPageFragment holder = null;
    	Class<? extends StorefrontPageFragment> cls = classFor(section);
        try
        {
            // newInstance throws when the no-argument constructor is missing or not public. The
            // catch swallows that exception and holder stays null.
            holder = cls.newInstance();
        }
        catch(Exception exception) { }
        return holder;
    }
    
    public static Class<? extends StorefrontPageFragment> classFor(StoreSection section) {
    	switch(section) {
	        case Wallpaper:
	            return WallpaperStorefront.class;

	        case AppWidgetClock:
	            return AppWidgetClockStorefront.class;

	        case Keyboard:
	            return KeyboardStorefrontFragment.class;

	        case AppWidgetSticker:
	            return AppWidgetStickerStorefront.class;

	        case Utilities:
	            return UtilitiesStorefront.class;

	        // Covers None, UnlockAll and Classic. The pager adapter builds Classic itself before
	        // reaching here.
	        default:
	            return UnlockAllStorefront.class;    		
    	}
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment manager adds the returned view to container
    	// itself.
    	ViewGroup vg = (ViewGroup)inflater.inflate(getLayoutResId(), container, false);
    	setupSettingsButton(vg);
    	return vg;
    }
    
    protected void setupSettingsButton(View view) {
        ImageView imageview = (ImageView)view.findViewById(R.id.storefront_settings);
        // Layouts without storefront_settings simply get no settings button.
        if(imageview != null) {
            imageview.setOnClickListener(new SettingsButtonListener(this));
        }    	
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Finishes an openWhenReady call that arrived before the storefront was available. The
		// flag is cleared first, so it runs once.
		if (pendingOpen) {
			pendingOpen = false;
			onPageSelected();
		}
    }
}

/*
 * Shows one tutorial page. onCreate takes the page type from the arguments, and onCreateView
 * inflates a shared layout, sets the picture for that type and wires the buttons. Every page gets
 * the same button listener, and only page 0 also wires the clock widget button.
 */
package syvavo.spidermanlwp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Tutorial page whose picture depends on pageType. TutorialPagerAdapter supplies the type under
 * "tutorialfragment_pagetype".
 */
public class TutorialPageFragment extends Fragment{
	
	/**
	 * Values 0 to 5 pick a picture. Any other value keeps the layout's own image.
	 */
	protected int pageType = 0;
	
	/**
	 * Created once per fragment instance and reused by every view it inflates; it is built with a
	 * reference back to this fragment.
	 */
	private View.OnClickListener clickListener = new TutorialButtonListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
	        // attachToRoot is false, so the parent only supplies layout parameters and the
	        // returned view is attached by the fragment machinery.
	        ViewGroup v = (ViewGroup)inflater.inflate(R.layout.tutorial_page, parent, false);
	        ImageView image = (ImageView)v.findViewById(R.id.tutorial_image);
	        ImageView button = (ImageView)v.findViewById(R.id.tutorial_button);
	        // The same listener is attached on every page type.
	        button.setOnClickListener(clickListener);
	        ImageView clockwidgetButton = (ImageView)v.findViewById(R.id.tutorial_clock_widget_listen);
	        
	        // Only page 0 wires the clock widget button. On other pages it has no click listener.
	        switch(pageType) {
	        case 0:
	        	// A new listener per created view, built with this fragment.
	        	clockwidgetButton.setOnClickListener(new TutorialWidgetListener(this));
	        	image.setImageResource(R.drawable.tutorial_clock);
	            break;
	        case 1:
	        	image.setImageResource(R.drawable.tutorial_keyboard);
	            break;
	        case 2:
	        	image.setImageResource(R.drawable.tutorial_free);
	            break;
	        case 3:
	        	image.setImageResource(R.drawable.tutorial_premium);
	        	break;
	        case 4:
	        	image.setImageResource(R.drawable.tutorial_stickersearchbar);
	        	break;
	        case 5:
	        	image.setImageResource(R.drawable.tutorial_utilities);
	        	break;
	        default: break;
	        }

	        return v;
	    }
	 
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        // super.onCreate runs first, as Fragment requires.
	        super.onCreate(savedInstanceState);
	        
	        // Read on every creation, also when restored. No arguments keep the current pageType,
	        // 0 unless set earlier.
	        if (getArguments() != null) {
	        	// A missing key reads as 0, which shows the clock page.
	        	pageType = getArguments().getInt("tutorialfragment_pagetype", 0);
	        }
	    }
	}

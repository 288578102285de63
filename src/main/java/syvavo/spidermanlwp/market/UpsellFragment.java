/*
 * Shows the upsell layout and wires its one button to UpsellButtonClickListener, which is given
 * this fragment.
 */
package syvavo.spidermanlwp.market;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import syvavo.spidermanlwp.R;

public class UpsellFragment extends Fragment{

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.upsell_layout, null);
		
		// If upsell_button is missing from the layout this is null and setting the listener
		// throws.
		Button buttonStore = (Button)rootView.findViewById(R.id.upsell_button);
		
		buttonStore.setOnClickListener(new UpsellButtonClickListener(this));
		
		return rootView;
	}
}

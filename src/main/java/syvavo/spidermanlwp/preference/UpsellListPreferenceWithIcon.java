/*
 * List preference with an icon that can be locked. While locked, its whole view tree is drawn
 * disabled, clicks go to the upsell listener instead of opening the list, and any click listener
 * set is kept aside while an UpsellClickListener is installed. setLocked calls notifyChanged so
 * the views rebind with the new state.
 */
package syvavo.spidermanlwp.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import fishnoodle._syvavo.preference.OnUpsellClickListener;
import fishnoodle._engine30.ListPreferenceWithIcon;

public class UpsellListPreferenceWithIcon extends ListPreferenceWithIcon {
	protected boolean locked = true;
    protected OnUpsellClickListener upsellListener = null;
    protected Preference.OnPreferenceClickListener clickListener = null;
    
    UpsellListPreferenceWithIcon(Context context) {
    	this(context, null);
    }
    
	public UpsellListPreferenceWithIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
        // locked is still true here, so this installs an UpsellClickListener and stores a null
        // clickListener.
        setOnPreferenceClickListener(clickListener);
	}

	protected void onUpsellClick() {
		if (upsellListener != null) upsellListener.onUpsellClick(this);
	}
	
	protected void setViewTreeEnabled(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)view;
			// Recursion reaches every descendant, so nested icon and text views are enabled or
			// disabled as well.
			for (int i = 0; i < vg.getChildCount(); i++) setViewTreeEnabled(vg.getChildAt(i), enabled);
		}		
	}
	
	public void setOnUpsellClickListener(OnUpsellClickListener listener) {
		upsellListener = listener;
	}
	
	public void setLocked(boolean flag) {
		locked = flag;
		notifyChanged();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		setViewTreeEnabled(view, isEnabled() && !locked);
	}
	
	@Override
	protected void onClick() {
		// While locked, a click without an upsell listener does nothing.
		if (locked) onUpsellClick();
		else super.onClick();
	}
	
	@Override
	public void setOnPreferenceClickListener(Preference.OnPreferenceClickListener onPreferenceClickListener) {
		clickListener = onPreferenceClickListener;
		if (!locked)
			super.setOnPreferenceClickListener(onPreferenceClickListener);
		else
			super.setOnPreferenceClickListener(new UpsellClickListener(this));
	}

}

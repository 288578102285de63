/*
 * Preference category whose title view gets a gradient background, 5-pixel top and bottom padding
 * and a dark text color. The constructors only pass their arguments through.
 */
package syvavo.spidermanlwp.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import syvavo.spidermanlwp.R;

public class SpidermanCategory extends PreferenceCategory {
    public SpidermanCategory(Context context) {
        super(context);
    }

    public SpidermanCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpidermanCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Styles the default category title; falls back to the plain view if it is not a TextView
    @SuppressLint("NewApi")
	@Override 
    protected View onCreateView(ViewGroup parent) {
    	View view;
    	try {
			// The cast throws ClassCastException when the superclass view is not a TextView. The
			// catch below then builds an unstyled view instead.
			TextView catTitle = (TextView) super.onCreateView(parent);
			view = catTitle;
            catTitle.setBackgroundResource(R.drawable.settings_category_gradient);
            // Left and right padding are kept, and only the vertical padding is set, in pixels.
            catTitle.setPadding(catTitle.getPaddingLeft(), 5, catTitle.getPaddingRight(), 5);
            // dark text color
            catTitle.setTextColor(0xff071f2c);
		} catch (Exception x) {
			// onCreateView is called a second time, so any partly styled view is discarded.
			view = super.onCreateView(parent);
		}
        return view;
    }
}

/*
 * Cancel button handler for the widget configuration fragment: it finishes the owning activity
 * without calling applyWidget, and does nothing while the fragment is detached.
 */
package syvavo.spidermanlwp.fragment;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final BaseWidgetConfigFragment owner;

    CancelClickListener(final BaseWidgetConfigFragment theOwner) {
        owner = theOwner;
    }

    @Override
    public void onClick(final View theV) {
        Activity myActivity = owner.getActivity();

        if (myActivity != null) {
            myActivity.finish();
        }
    }

}

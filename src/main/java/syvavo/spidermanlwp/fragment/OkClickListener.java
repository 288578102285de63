/*
 * OK button handler for the widget configuration fragment: it applies the widget settings, which
 * sets the result and starts the service, before finishing the owning activity.
 */
package syvavo.spidermanlwp.fragment;

import android.app.Activity;
import android.view.View;

class OkClickListener implements View.OnClickListener {

    final BaseWidgetConfigFragment owner;

    OkClickListener(final BaseWidgetConfigFragment theOwner) {
        owner = theOwner;
    }

    @Override
    public void onClick(final View theV) {
        owner.applyWidget();
        Activity myActivity = owner.getActivity();

        if (myActivity != null) {
            myActivity.finish();
        }
    }

}

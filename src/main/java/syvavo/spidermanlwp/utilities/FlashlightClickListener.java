/*
 * Toggles the flashlight on each tap of the logo by reading the activity's torchOn flag and
 * calling turnOff or turnOn.
 */
package syvavo.spidermanlwp.utilities;

import android.view.View;

class FlashlightClickListener implements View.OnClickListener {
    final FlashlightActivity activity;

    FlashlightClickListener(final FlashlightActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.torchOn)
            activity.turnOff();
        else
            activity.turnOn();

    }
}

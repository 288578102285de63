/*
 * Pager activity for widget settings. On creation, it reads the widget id and the launched flag
 * from the intent extras. With an id, it presets RESULT_CANCELED carrying the id, so leaving
 * without confirming cancels. Without an id, it cancels and finishes.
 */
package syvavo.spidermanlwp.fragment;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import syvavo.spidermanlwp.R;

public abstract class WidgetConfigActivity extends BasePagerActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.appwidget_settings_layout;
    }

    @Override
    protected void onCreate(Bundle theSavedInstanceState) {
        super.onCreate(theSavedInstanceState);
        Intent myIntent = getIntent();
        Bundle myExtras = null;
        // Zero matches AppWidgetManager.INVALID_APPWIDGET_ID, so missing extras lead to the finish
        // branch.
        int myAppWidgetId = 0;
        boolean myLaunched = false;

        if (myIntent != null) {
            myExtras = myIntent.getExtras();
        }
        if (myExtras != null) {
            myAppWidgetId = myExtras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            myLaunched = myExtras.getBoolean("appWidgetLaunched", false);
        }
        if (myAppWidgetId != 0) {
            // We have an app widget to configure
            Intent myResultValue = new Intent();
            
            myResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myAppWidgetId);
            setResult(RESULT_CANCELED, myResultValue);
        } else {
            // No widget id: cancel and quit
            setResult(RESULT_CANCELED);
            finish();
        }
        
        // finish() does not stop onCreate, so onLaunched can still run after finishing.
        if (myLaunched) {
            onLaunched(myIntent);
        }
    }

    /**
     * Do the launch specific configuration here
     * 
     * @param theIntent Launch intent
     */
    protected abstract void onLaunched(Intent theIntent);

}

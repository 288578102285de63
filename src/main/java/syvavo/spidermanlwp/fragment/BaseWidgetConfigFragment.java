package syvavo.spidermanlwp.fragment;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import syvavo.spidermanlwp.R;

/**
 * Base for widget configuration pages. It reads the widget id from the host activity's intent and
 * wires the OK and cancel buttons. On OK it returns the id and starts the widget's service.
 */
public abstract class BaseWidgetConfigFragment extends PreferenceHostFragment {

    /**
     * What widget are we configuring?
     */
    protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * The default id for the layout
     */
    protected int getLayoutId() {
        return R.layout.baseappwidget_configurationactivity;
    }
    
    /**
     * Get the service class for a given widget configurator
     * @return The class for the service corresponding to this application widget
     */
    protected abstract Class<? extends fishnoodle._engine30.appwidget.AppWidgetService> getServiceClass();

    @Override
    public View onCreateView(LayoutInflater theInflater, ViewGroup theContainer, Bundle theSavedInstanceState) {
        // Inflating with a null parent means layout params on the layout's root element are not
        // applied.
        return theInflater.inflate(getLayoutId(), null);
    }

    /**
     * Apply the widget settings
     */
    protected void applyWidget() {
        // Does nothing if no id was supplied or it was already used.
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            // We have an app widget to configure
            Activity myActivity = getActivity();
            
            // Without an activity, no result is set and no service starts, but the id is still
            // cleared below.
            if (myActivity != null) {
                Intent myResultValue = new Intent();
                Intent myFishNoodleServiceIntent = new Intent(myActivity, getServiceClass());
                
                myResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                myFishNoodleServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // RESULT_OK carrying the id tells the widget host to keep the widget.
                myActivity.setResult(Activity.RESULT_OK, myResultValue);
                // Hook mechanism
                configureServiceIntent(myFishNoodleServiceIntent);
                // The hook runs before startService so any extras it adds reach the service.
                myActivity.startService(myFishNoodleServiceIntent);
            }
            // Clearing the id makes a second call a no-op.
            appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        }
    }

    /**
     * Hook to modify the intent before the settings is applied
     * @param theIntent Service intent to dispatch to configure the widget.
     */
    protected abstract void configureServiceIntent(Intent theIntent);

    @Override
    public void onActivityCreated(Bundle theSavedInstanceState) {
        super.onActivityCreated(theSavedInstanceState);

        Intent myIntent = getActivity().getIntent();
        Bundle myExtras = null;
        boolean myLaunched = false;

        if (myIntent != null) {
            myExtras = myIntent.getExtras();
        }
        if (myExtras != null) {
            // If the intent has no extras, appWidgetId keeps INVALID_APPWIDGET_ID and applyWidget
            // does nothing.
            appWidgetId = myExtras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            myLaunched = myExtras.getBoolean("appWidgetLaunched", false);
        }

        
        if (myLaunched) {
            onLaunched(myIntent);
        }
        // Button ids are looked up by name. The layout from getLayoutId must contain both buttons,
        // or setOnClickListener below throws a NullPointerException.
        View myOkButton = getView().findViewById(fishnoodle._engine30.AppContext.getResourceId("baseappwidget_configurationactivity_ok_button", "id"));
        View myCancelButton = getView().findViewById(fishnoodle._engine30.AppContext.getResourceId("baseappwidget_configurationactivity_cancel_button", "id"));
        
        myOkButton.setOnClickListener(new OkClickListener(this));
        myCancelButton.setOnClickListener(new CancelClickListener(this));
    }
    
    /**
     * Called when the intent extras mark the configuration as launched from the widget
     * @param theIntent Launch intent.
     */
    protected abstract void onLaunched(final Intent theIntent);
    
}

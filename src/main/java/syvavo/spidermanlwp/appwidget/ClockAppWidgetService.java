/*
 * Service behind the clock home-screen widgets. Each widget is a ClockAppWidgetController that is
 * either built from an intent or reloaded from WallpaperPrefs, and it is saved back on every
 * update. The service also holds data the controllers can read, the clock typeface and the latest
 * weather. It listens for purchase changes to refresh all widgets. Click actions are remapped to
 * single-click actions, and some start commands trigger a purchase refresh.
 */
package syvavo.spidermanlwp.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;

import syvavo.spidermanlwp.AnalyticsHelper;
import syvavo.spidermanlwp.bootstrap.Bootstrap;
import syvavo.spidermanlwp.market.MarketCallback;
import syvavo.spidermanlwp.market.PurchaseManager;

import com.syvavo.widget.alarm.AlarmHelper;
import com.syvavo.widget.spiderman.DigitalClockAppWidgetProvider;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import fishnoodle._syvavo.analytics.AnalyticsUtils;
import fishnoodle._syvavo.sensor.SensorManagerCallback;
import fishnoodle._syvavo.sensor.SensorParamsCallback;
import fishnoodle._syvavo.weather.WeatherData;
import fishnoodle._engine30.AppContext;
import fishnoodle._engine30.appwidget.AppWidget;
import fishnoodle._engine30.appwidget.AppWidgetProvider;
import fishnoodle._engine30.appwidget.AppWidgetService;

public class ClockAppWidgetService extends AppWidgetService implements MarketCallback, SensorManagerCallback, SensorParamsCallback {

    static {
        // Runs Bootstrap.initialize once when the class loads, before any instance exists.
        Bootstrap.initialize();
    }
	
    /**
     * Stays null if the font asset fails to load, so getClockFont can return null.
     */
    protected Typeface clockFont = null;
    protected WeatherData weather = null;
    private Tracker tracker = null;

    @Override
    protected AppWidget loadAppWidget(int appWidgetId) {
        // Restores an existing widget from saved preferences. createAppWidget instead reads the
        // intent and then saves it.
        ClockAppWidgetController appWidget = new ClockAppWidgetController(appWidgetId);
        appWidget.loadPreferences(getPreferences());
        return appWidget;
    }

    @Override
    protected AppWidget createAppWidget(int appWidgetId, Intent intent) {
        ClockAppWidgetController appWidget = new ClockAppWidgetController(appWidgetId);
        appWidget.loadFromIntent(intent);
        // Saving right away is what lets loadAppWidget restore this widget later.
        appWidget.savePreferences(getPreferences());
        return appWidget;
    }

    @Override
    public String mapClickAction(String action) {
        // Each click action maps to its single-click counterpart; the weather click and every
        // other action map to null.
        if (TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLOCK_CLICK")) {
            return "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLOCK_SINGLE_CLICK";
        } else if (TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLICK")) {
        	return "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_SINGLE_CLICK";
        } else {
            return null;
        }
    }

    @Override
    public void onEnabled() {
        super.onEnabled();
        // Sends an analytics event through the tracker created in onCreate.
        AnalyticsUtils.trackEvent(this, tracker, true, "", "", "", 0L);
    }

    @Override
    public void onManagerStateChanged(int reason, Bundle info) {}

    @Override
    public void setWeather(WeatherData weather) {
        this.weather = weather;
    }

    @Override
    protected void removeAppWidget(AppWidget appWidget) {
        // Assumes every widget here was built by this service as ClockAppWidgetController.
        ClockAppWidgetController clockWidget = (ClockAppWidgetController) appWidget;
        // Removes the widget's saved settings and resets its chime.
        clockWidget.clearPreferences(getPreferences());
        clockWidget.resetChime();
    }

    @Override
    protected void updateAppWidget(AppWidget appWidget, Intent intent) {
        ClockAppWidgetController clockWidget = (ClockAppWidgetController) appWidget;
        clockWidget.loadFromIntent(intent);
        // Saving after each update keeps the preferences in step with what loadAppWidget will
        // restore.
        clockWidget.savePreferences(getPreferences());
    }

    @Override
    public void onRefreshFailed() {
    }

    @Override
    public void onManagerResult(int code, Bundle params) {}

    @Override
    protected boolean isClickAction(String action) {
        return TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLICK")
        		|| TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLOCK_CLICK")
        		|| TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_WEATHER_CLICK");
    }

    @Override
    public void onUnlockStateChanged() {
        // Every widget is redrawn so purchase-gated features change at once; unlocking the classic
        // pack also sets the clock_widget_alarm alarm.
        refreshWidgets();
        if (PurchaseManager.isClassicPackUnlocked()) {
        	AlarmHelper.setAlarm(this, "clock_widget_alarm", false);
        }
    }

    @Override
    public void onManagerRequest(int code, Bundle params) {}

    @Override
    protected boolean isSingleClickAction(String action) {
        // Only the two actions that mapClickAction produces count here.
        return TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_CLOCK_SINGLE_CLICK")
        	|| TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_CLOCK_SINGLE_CLICK");
    }

    public WeatherData getWeather() {
        return weather;
    }

    public Typeface getClockFont() {
        return clockFont;
    }

    @Override
    public void onManagerParams(int code, Bundle params) {}

    @Override
    protected Class<? extends AppWidgetProvider> getProviderClass() {
        return DigitalClockAppWidgetProvider.class;
    }

    protected SharedPreferences getPreferences() {
        // Same WallpaperPrefs file the configuration activity writes, so both see the same widget
        // settings.
        return getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
    }

    protected void refreshWidgets() {

        // The array is sized to the map, and a null entry leaves 0 in its slot so indices stay
        // aligned.
        int[] ids = new int[appWidgets.size()];

        for(int a = 0; a < appWidgets.size(); ++a) {
            AppWidget appWidget = appWidgets.valueAt(a);
            if(appWidget != null) {
                ids[a] = appWidget.getAppWidgetId();
            } else {
                ids[a] = 0;
            }
        }

        // Instead of redrawing here, it sends the update action with all ids back to this same
        // service class.
        Intent updateIntent = new Intent(AppContext.getContext(), this.getClass());
        updateIntent.setAction("fishnoodle._engine30.appwidget.ACTION_APPWIDGET_UPDATE");
        updateIntent.putExtra("appWidgetIDs", ids);
        AppContext.getContext().startService(updateIntent);

    }

    @Override
    public void requestWeather() {
        // Attaches with code 2 and no extra argument; onDestroy detaches with the same values.
        Bootstrap.attach(this, 2, null);
    }

    @Override
    public void onCreate() {
    	// The tracker is created first so it is set before trackOnce and any later onEnabled call.
    	tracker = GoogleAnalytics.getInstance(getApplicationContext()).getTracker("UA-00000000-0");
    	super.onCreate();
        
        PurchaseManager.registerListener(this, this);
        
        AnalyticsHelper.trackOnce(this, tracker);
        
        AssetManager manager = getAssets();
        // Any failure while loading the font leaves clockFont null instead of stopping the
        // service.
        try {
        	clockFont = Typeface.createFromAsset(manager, "fonts/Orbitron_Medium.otf");
        } catch (Exception e) {
        	clockFont = null;
        }

        Bootstrap.attach(this, this);
    }

    @Override
    public void onDestroy() {
        // Unregisters the purchase listener and stops each widget's chime before both Bootstrap
        // detaches.
        PurchaseManager.unregisterListener(this);
        for(int a = 0; a < appWidgets.size(); ++a) {
            // The cast relies on this service building every widget as ClockAppWidgetController.
            ClockAppWidgetController appWidget = (ClockAppWidgetController)appWidgets.valueAt(a);
            if(appWidget != null) {
                appWidget.resetChime();
            }
        }
		Bootstrap.detach(this, 2, null);
        Bootstrap.detach(this, this);
    	super.onDestroy();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// The base service handles the intent first; this method only decides whether to refresh
    	// purchases.
    	int result = super.onStartCommand(intent, flags, startId);
    	if (intent != null) {
    		String action = intent.getAction();
    		int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    		// A refresh is requested only for an intent that is not an update, removal or click,
    		// names a valid widget id, and has an extra claiming a purchase PurchaseManager does
    		// not yet report. Example: appwidgetclockclassicpurchased true while
    		// isClassicPackUnlocked is false calls requestRefresh.
    		if (!TextUtils.equals(action, "fishnoodle._engine30.appwidget.ACTION_APPWIDGET_UPDATE") &&
    			!TextUtils.equals(action, "fishnoodle._engine30.appwidget.ACTION_REMOVE_APPWIDGETS") &&
                !isClickAction(action) &&
                !isSingleClickAction(action) &&
                id != AppWidgetManager.INVALID_APPWIDGET_ID &&
                ((!PurchaseManager.isAppWidgetClockPurchased() && intent.getBooleanExtra("appwidgetclockpurchased", false)) ||
                    (!PurchaseManager.isClassicPackUnlocked() && intent.getBooleanExtra("appwidgetclockclassicpurchased", false)))) {
    			PurchaseManager.requestRefresh(this);
    		}
    	}
    	return result;
    }

}

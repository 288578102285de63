/*
 * Runs the search-bar home-screen widgets as a service. It builds one SearchBarAppWidgetController
 * per widget id: when loading, the widget's type is restored from the shared "WallpaperPrefs"
 * preferences, and when creating or updating, the type is read from the intent and saved there.
 * The service registers with PurchaseManager in onCreate and unregisters in onDestroy. Unlock
 * changes therefore arrive through onUnlockStateChanged, which sends an update command back to
 * this same service for every tracked widget. onStartCommand lets the base class handle each
 * command first and may then ask PurchaseManager to refresh purchase state.
 */
package syvavo.spidermanlwp.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import syvavo.spidermanlwp.AnalyticsHelper;
import syvavo.spidermanlwp.market.MarketCallback;
import syvavo.spidermanlwp.market.PurchaseManager;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import fishnoodle._syvavo.analytics.AnalyticsUtils;
import fishnoodle._engine30.AppContext;
import fishnoodle._engine30.appwidget.AppWidget;
import fishnoodle._engine30.appwidget.AppWidgetProvider;
import fishnoodle._engine30.appwidget.AppWidgetService;

public class SearchBarAppWidgetService extends AppWidgetService implements MarketCallback {

   /**
    * Assigned in onCreate; onEnabled and trackOnce both receive it, so it is null until creation
    * has run.
    */
   private Tracker analyticsTracker = null;

   /**
    * Rebuilds the controller for an existing widget id, taking its type only from saved
    * preferences and never from an intent.
    */
   @Override
   protected AppWidget loadAppWidget(int appWidgetId) {
      SearchBarAppWidgetController controller_1 = new SearchBarAppWidgetController(appWidgetId);
      controller_1.loadTypeFromPreferences(this.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS));
      return controller_1;
   }

   /**
    * For a new widget the type comes from the intent and is written to preferences at once, so a
    * later loadAppWidget for the same id can restore it.
    */
   @Override
   protected AppWidget createAppWidget(int appWidgetId, Intent intent) {
      SearchBarAppWidgetController controller_1 = new SearchBarAppWidgetController(appWidgetId);
      controller_1.readTypeFromIntent(intent);
      controller_1.saveTypeToPreferences(this.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS));
      return controller_1;
   }

   /**
    * Returns null for every resource, so no click action is mapped here.
    */
   @Override
   public String mapClickAction(String resource) {
      return null;
   }

   @Override
   public void onEnabled() {
      super.onEnabled();
      AnalyticsUtils.trackEvent(this, this.analyticsTracker, true, "", "", "", 0L);
   }

   /**
    * Drops the widget's saved type from preferences; the cast relies on every controller held here
    * having been built by loadAppWidget or createAppWidget.
    */
   @Override
   protected void removeAppWidget(AppWidget controller) {
      ((SearchBarAppWidgetController)controller).removeTypeFromPreferences(this.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS));
   }

   /**
    * Same read-then-save as createAppWidget, so a type carried by the update intent is what a
    * later loadAppWidget sees.
    */
   @Override
   protected void updateAppWidget(AppWidget controller, Intent intent) {
      SearchBarAppWidgetController searchBarController = (SearchBarAppWidgetController)controller;
      searchBarController.readTypeFromIntent(intent);
      searchBarController.saveTypeToPreferences(this.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS));
   }

   /**
    * A failed purchase refresh is ignored and nothing is redrawn.
    */
   @Override
   public void onRefreshFailed() {

   }

   /**
    * Either of the two search-bar click actions counts; a null action matches neither.
    */
   @Override
   protected boolean isClickAction(String action) {
      return TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_SEARCHBAR_CLICK") || TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_SEARCHBAR_SEARCH_CLICK");
   }

   /**
    * Reached through the PurchaseManager registration made in onCreate; every tracked widget is
    * redrawn to reflect the new unlock state.
    */
   @Override
   public void onUnlockStateChanged() {
      this.updateWidgets();
   }

   /**
    * No action is ever treated as a single click.
    */
   @Override
   protected boolean isSingleClickAction(String action) {
      return false;
   }

   public Typeface getTitleFont() {
      return titleFont;
   }

   /**
    * 1800000 ms is 30 minutes between periodic updates.
    */
   @Override
   protected long getUpdatePeriod() {
      return 1800000L;
   }

   @Override
   protected Class<? extends AppWidgetProvider> getProviderClass() {
      return SearchBarAppWidgetProvider.class;
   }

   // Asks the service to redraw every widget it currently tracks.
   protected void updateWidgets() {
      // One slot per tracked widget; with none tracked an empty array is sent.
      int[] appWidgetIds = new int[this.appWidgets.size()];

      for(int i = 0; i < this.appWidgets.size(); ++i) {
         AppWidget controller = this.appWidgets.valueAt(i);
         if(controller != null) {
            appWidgetIds[i] = controller.getAppWidgetId();
         } else {
            appWidgetIds[i] = 0;
         }
      }

      // The redraw is sent as a new start command to this same service class, so it passes through
      // onStartCommand, where the update action skips the purchase check.
      Intent intent_1 = new Intent(AppContext.getContext(), this.getClass());
      intent_1.setAction("fishnoodle._engine30.appwidget.ACTION_APPWIDGET_UPDATE");
      intent_1.putExtra("appWidgetIDs", appWidgetIds);
      AppContext.getContext().startService(intent_1);
   }

   /**
    * Stays null if the font asset fails to load, so callers of getTitleFont must handle null.
    */
   protected Typeface titleFont = null;

   @Override
   public void onCreate() {
      this.analyticsTracker = GoogleAnalytics.getInstance(getApplicationContext()).getTracker("UA-XXXXXXXX-X");
      super.onCreate();
      // Paired with the unregister call in onDestroy.
      PurchaseManager.registerListener(this, this);
      AnalyticsHelper.trackOnce(this, this.analyticsTracker);
      AssetManager assets = this.getAssets();

        // Any failure while loading the font is caught, and the typeface is left null instead of
        // stopping service creation.
        try {
            titleFont = Typeface.createFromAsset(assets, "fonts/TradeGothicBold.ttf");
        }
        catch (Exception ex)
        {
            titleFont = null;
        }
    }

   @Override
   public void onDestroy() {
      // Unregisters before the base teardown so PurchaseManager stops calling back into a
      // destroyed service.
      PurchaseManager.unregisterListener(this);
      super.onDestroy();
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      // The base class handles the command first, and its result is returned unchanged.
      int result = super.onStartCommand(intent, flags, startId);
      if(intent != null) {
         String action = intent.getAction();
         // A missing widget id defaults to INVALID_APPWIDGET_ID, which blocks the refresh below.
         int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
         // The widget claims a purchase the market state doesn't know about yet, so ask for a refresh.
         if(!TextUtils.equals(action, "fishnoodle._engine30.appwidget.ACTION_APPWIDGET_UPDATE") && !TextUtils.equals(action, "fishnoodle._engine30.appwidget.ACTION_REMOVE_APPWIDGETS") && !this.isClickAction(action) && !this.isSingleClickAction(action) && id != AppWidgetManager.INVALID_APPWIDGET_ID && !PurchaseManager.isSearchBarUnlocked() && intent.getBooleanExtra("appwidgetsearchbarpurchased", false)) {
            // Example: with a valid id, an action other than update, remove or a click, the search
            // bar still locked and appwidgetsearchbarpurchased set to true, one refresh is
            // requested; if the bar is already unlocked, nothing happens.
            PurchaseManager.requestRefresh(this);
         }
      }

      return result;
   }
}

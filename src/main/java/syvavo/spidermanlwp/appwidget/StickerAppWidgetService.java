/*
 * Runs the sticker home-screen widgets as a service. It keeps one StickerAppWidgetController per
 * widget id, with each widget's type kept in the shared "WallpaperPrefs" preferences: restored on
 * load, and read from the intent and saved on create or update. Purchase changes reach it through
 * its PurchaseManager registration between onCreate and onDestroy, and they trigger an update
 * command to itself for all tracked widgets. After the base class handles a command,
 * onStartCommand may request a purchase refresh when an intent claims the sticker widget was
 * bought.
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

public class StickerAppWidgetService extends AppWidgetService implements MarketCallback {

   /**
    * Assigned in onCreate; onEnabled and trackOnce receive it, so it is null before creation.
    */
   private Tracker analyticsTracker = null;

   /**
    * For an existing widget id, the type comes only from saved preferences.
    */
   @Override
   protected AppWidget loadAppWidget(int appWidgetId) {
      StickerAppWidgetController controller = new StickerAppWidgetController(appWidgetId);
      controller.loadTypeFromPreferences(this.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS));
      return controller;
   }

   /**
    * For a new widget the type is read from the intent and saved at once, so loadAppWidget can
    * later restore it.
    */
   @Override
   protected AppWidget createAppWidget(int appWidgetId, Intent intent) {
      StickerAppWidgetController controller = new StickerAppWidgetController(appWidgetId);
      controller.readTypeFromIntent(intent);
      controller.saveTypeToPreferences(this.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS));
      return controller;
   }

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
    * Removes the saved type; the cast relies on every controller here having been built by this
    * service's load or create methods.
    */
   @Override
   protected void removeAppWidget(AppWidget controller) {
      ((StickerAppWidgetController)controller).removeTypeFromPreferences(this.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS));
   }

   /**
    * Read-then-save keeps preferences in step with the latest type carried by an update intent.
    */
   @Override
   protected void updateAppWidget(AppWidget controller, Intent intent) {
      StickerAppWidgetController stickerController = (StickerAppWidgetController)controller;
      stickerController.readTypeFromIntent(intent);
      stickerController.saveTypeToPreferences(this.getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS));
   }

   /**
    * A failed refresh is ignored and nothing is redrawn.
    */
   @Override
   public void onRefreshFailed() {

   }

   /**
    * Only the sticker click action counts; a null action returns false.
    */
   @Override
   protected boolean isClickAction(String action) {
      return TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_STICKER_CLICK");
   }

   /**
    * Redraws every tracked widget when the unlock state changes.
    */
   @Override
   public void onUnlockStateChanged() {
      this.updateWidgets();
   }

   /**
    * No action is ever a single click.
    */
   @Override
   protected boolean isSingleClickAction(String action) {
      return false;
   }

   public Typeface getTitleFont() {
      return titleFont;
   }

   /**
    * 1800000 ms is a 30-minute update interval.
    */
   @Override
   protected long getUpdatePeriod() {
      return 1800000L;
   }

   @Override
   protected Class<? extends AppWidgetProvider> getProviderClass() {
      return StickerAppWidgetProvider.class;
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

      // Sent to this same service, so the update arrives through onStartCommand, where the update
      // action skips the purchase check.
      Intent intent_1 = new Intent(AppContext.getContext(), this.getClass());
      intent_1.setAction("fishnoodle._engine30.appwidget.ACTION_APPWIDGET_UPDATE");
      intent_1.putExtra("appWidgetIDs", appWidgetIds);
      AppContext.getContext().startService(intent_1);
   }

   /**
    * Null when the font asset fails to load; getTitleFont can return null.
    */
   protected Typeface titleFont = null;

   @Override
   public void onCreate() {
      this.analyticsTracker = GoogleAnalytics.getInstance(getApplicationContext()).getTracker("UA-XXXXXXXX-X");
      super.onCreate();
      PurchaseManager.registerListener(this, this);
      AnalyticsHelper.trackOnce(this, this.analyticsTracker);
      AssetManager assets = this.getAssets();

        // Any loading failure is caught and leaves the typeface null instead of stopping creation.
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
      // Stops PurchaseManager callbacks before the base teardown, pairing with the registration in
      // onCreate.
      PurchaseManager.unregisterListener(this);
      super.onDestroy();
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      // The base result is returned unchanged whatever the purchase check below does.
      int result = super.onStartCommand(intent, flags, startId);
      if(intent != null) {
         String action = intent.getAction();
         // A missing id becomes INVALID_APPWIDGET_ID and blocks the refresh.
         int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
         // The widget claims a purchase the market state doesn't know about yet, so ask for a refresh.
         if(!TextUtils.equals(action, "fishnoodle._engine30.appwidget.ACTION_APPWIDGET_UPDATE") && !TextUtils.equals(action, "fishnoodle._engine30.appwidget.ACTION_REMOVE_APPWIDGETS") && !this.isClickAction(action) && !this.isSingleClickAction(action) && id != AppWidgetManager.INVALID_APPWIDGET_ID && !PurchaseManager.isStickerWidgetPurchased() && intent.getBooleanExtra("appwidgetstickerpurchased", false)) {
            // Example: a valid id, a non-update, non-remove, non-click action, an unbought sticker
            // widget and appwidgetstickerpurchased set to true give one refresh request; if the
            // widget is already bought, nothing happens.
            PurchaseManager.requestRefresh(this);
         }
      }

      return result;
   }
}

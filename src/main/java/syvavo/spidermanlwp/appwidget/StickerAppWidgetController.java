/*
 * Drives one sticker home-screen widget instance keyed by appWidgetId. It holds the chosen sticker
 * type, round-trips it through intent extras and per-widget shared preferences, and builds the
 * RemoteViews that the service pushes. updateWidget shows the sticker when the sticker widget is
 * purchased and a promo otherwise. Both route taps through the single sticker-click action to
 * handleAction, which opens StickerAppWidgetConfigurationActivity with the current type.
 */
package syvavo.spidermanlwp.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.RemoteViews;

import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.market.PurchaseManager;

import fishnoodle._engine30.AppContext;
import fishnoodle._engine30.appwidget.BaseAppWidgetConfigurationActivity;
import fishnoodle._engine30.appwidget.AppWidget;
import fishnoodle._engine30.appwidget.AppWidgetService;
import fishnoodle._engine30.appwidget.IntentExtrasWriter;
import fishnoodle._engine30.widget.TextBitmap;

public class StickerAppWidgetController extends AppWidget  {

	private String stickerType = "type01";
	
	
	public StickerAppWidgetController(int appWidgetId) {
		super(appWidgetId);
		
	}
	
	public String getStickerType() {
		return stickerType;
	}
	
	/**
	 * Same extra key as writeTypeToIntent and StickerSettingsActivity.onLaunched; a missing extra
	 * gives null and thus type01.
	 */
	public void readTypeFromIntent(Intent intent) {
		setStickerType(intent.getStringExtra("appwidgetstickertype"));
	}
	
	public void loadTypeFromPreferences(SharedPreferences prefs) {
		// For example, id 7 reads pref_appwidget_sticker_type_7; an invalid id leaves the type
		// unchanged.
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			setStickerType(prefs.getString("pref_appwidget_sticker_type_" + appWidgetId, "type01"));
		}
	}

	
	protected void drawPromoView(RemoteViews views, Typeface typeface) {
		// Both lines are centred on x 255, half the 510-pixel width; baselines 56.25 and 118.75
		// are 45% and 95% of the 125-pixel height, stacking two 75-pixel lines.
		TextBitmap drawer = new TextBitmap(this, 510, 125, false);
		drawer.setColor(Color.WHITE);
		drawer.setTextSize(75f);
		drawer.setTextAlign(Paint.Align.CENTER);
		drawer.setAlpha(178);
		drawer.setTypeface(typeface);
		drawer.drawText(AppContext.getString(R.string.appwidget_sticker_promo_1), 255f, 56.25f);
		drawer.drawText(AppContext.getString(R.string.appwidget_sticker_promo_2), 255f, 118.75f);
		drawer.applyTo(views, R.id.appwidget_sticker_promo);
		views.setOnClickPendingIntent(R.id.appwidget_sticker_promo_background, createClickIntent("syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_STICKER_CLICK"));
		
	}
	
	@Override
	public void onUpdate(AppWidgetService service, long sysTime) {
	}

	@Override
	protected void launchConfiguration(IntentExtrasWriter callback) {
		Intent launchIntent = new Intent(AppContext.getContext(), StickerAppWidgetConfigurationActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
		// context.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launchIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		launchIntent.putExtra("appWidgetLaunched", true);
		// The type goes in before the callback, which may then add the unlock request.
		writeTypeToIntent(launchIntent);
		if (callback != null) callback.writeExtras(launchIntent);
		AppContext.getContext().startActivity(launchIntent);
	}
	
	@Override
	protected void handleAction(String action) {		
		if (TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_STICKER_CLICK")) {
			launchConfiguration(new StickerLaunchCallback(this));
		}
	}

	public void setStickerType(String type) {
		// Null or empty input becomes type01; any other string is stored unchecked and feeds the
		// drawable name.
		if (TextUtils.isEmpty(type)) {
			stickerType = "type01";
		} else {
			stickerType = type;
		}
	}

	@Override
	protected void writeTypeToIntent(Intent launchIntent) {
		launchIntent.putExtra("appwidgetstickertype", getStickerType());
	}

	public void saveTypeToPreferences(SharedPreferences prefs) {
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			Editor editor = prefs.edit();
			editor.putString("pref_appwidget_sticker_type_" + appWidgetId, getStickerType());
			editor.commit();
		}
	}

	@Override
	public void updateWidget(AppWidgetService service, long sysTime) {
		// Update the views
		RemoteViews views;
		if (PurchaseManager.isStickerWidgetPurchased()) {
			// A local copy shadows the field, so the fallback to type01 changes only what is
			// drawn. The saved choice stays intact, and the exclusive sticker shows again on the
			// first update after it is unlocked.
			String stickerType = this.stickerType;
			if (!PurchaseManager.isExclusiveStickersUnlocked()) {
				if (StickerAppWidgetProvider.isStickerType(stickerType)) {
					stickerType = "type01";
				}
			}
			views = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.appwidget_sticker_layout);
			// For example, type01 resolves the drawable appwidget_sticker_type01; the whole
			// sticker image is the tap target.
			views.setImageViewResource(R.id.appwidget_sticker_background, AppContext.getResourceId("appwidget_sticker_" + stickerType, "drawable"));
			views.setOnClickPendingIntent(R.id.appwidget_sticker_background, createClickIntent("syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_STICKER_CLICK"));
		} else {
			views = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.appwidget_sticker_promo_layout);
			// The cast needs the service to be a StickerAppWidgetService to get the title font.
			drawPromoView(views, ((StickerAppWidgetService)service).getTitleFont());
		}
		service.updateAppWidget(appWidgetId, views);
	}

	public void removeTypeFromPreferences(SharedPreferences prefs) {
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			Editor editor = prefs.edit();
			editor.remove("pref_appwidget_sticker_type_" + appWidgetId);
			editor.commit();
		}
	}

	@Override
	protected Class<? extends AppWidgetService> getServiceClass() {
		return StickerAppWidgetService.class;
	}

	@Override
	protected Class<? extends BaseAppWidgetConfigurationActivity> getConfigurationClass() {
		return null;
	}

	@Override
	protected void onTypeSelected(String type) {
		
	}

}

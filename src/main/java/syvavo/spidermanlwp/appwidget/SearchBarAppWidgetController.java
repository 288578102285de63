/*
 * Drives one search-bar home-screen widget instance keyed by appWidgetId. It holds the chosen bar
 * type and round-trips it through intent extras and per-widget shared preferences. It also builds
 * the RemoteViews that the service pushes. updateWidget picks the full bar or a promo layout from
 * the search-bar unlock state, and taps return through handleAction as action strings that open
 * configuration or start a search.
 */
package syvavo.spidermanlwp.appwidget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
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

public class SearchBarAppWidgetController extends AppWidget  {

	/**
	 * Only setSearchBarType changes this after construction, and it maps null or empty input to
	 * type1, so the drawable name in updateWidget always has a type.
	 */
	private String searchBarType = "type1";
	
	
	public SearchBarAppWidgetController(int appWidgetId) {
		super(appWidgetId);
		
	}
	
	public String getSearchBarType() {
		return searchBarType;
	}
	
	/**
	 * Uses the same extra key that writeTypeToIntent writes and
	 * SearchBarSettingsActivity.onLaunched reads; a missing extra yields null and thus type1.
	 */
	public void readTypeFromIntent(Intent intent) {
		setSearchBarType(intent.getStringExtra("appwidgetsearchbartype"));
	}
	
	/**
	 * The key is per widget, e.g. id 42 reads pref_appwidget_searchbar_type_42; an invalid id
	 * leaves the type unchanged.
	 */
	public void loadTypeFromPreferences(SharedPreferences prefs) {
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			setSearchBarType(prefs.getString("pref_appwidget_searchbar_type_" + appWidgetId, "type1"));
		}
	}

	protected void drawPromoView(RemoteViews views, Typeface typeface) {
		// x 186 is half the 372-pixel width, so CENTER alignment centres the text; the baseline
		// 59.15 and text size 36.4 are 65% and 40% of the 91-pixel height.
		TextBitmap drawer = new TextBitmap(this, 372, 91, false);
		drawer.setColor(Color.WHITE);
		drawer.setTextSize(36.4f);
		drawer.setTextAlign(Paint.Align.CENTER);
		drawer.setAlpha(178);
		drawer.setTypeface(typeface);
		drawer.drawText(AppContext.getString(R.string.appwidget_searchbar_promo), 186f, 59.15f);
		drawer.applyTo(views, R.id.appwidget_searchbar_promo_text);
		// Reuses the settings-click action, so a promo tap goes through handleAction to
		// launchConfiguration, where SearchBarLaunchCallback adds the unlock request.
		views.setOnClickPendingIntent(R.id.appwidget_searchbar_promo_background, createClickIntent("syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_SEARCHBAR_CLICK"));
		
	}
	
	@Override
	public void onUpdate(AppWidgetService service, long sysTime) {
	}

	@Override
	protected void launchConfiguration(IntentExtrasWriter callback) {
		Intent launchIntent = new Intent(AppContext.getContext(), SearchBarAppWidgetConfigurationActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
		// context.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launchIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		launchIntent.putExtra("appWidgetLaunched", true);
		writeTypeToIntent(launchIntent);
		if (callback != null) callback.writeExtras(launchIntent);
		AppContext.getContext().startActivity(launchIntent);
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void handleAction(String action) {		
		if (TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_SEARCHBAR_CLICK")) {
			launchConfiguration(new SearchBarLaunchCallback(this));
		} else if (TextUtils.equals(action, "syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_SEARCHBAR_SEARCH_CLICK")) {
			Intent launchIntent = null;
			// ACTION_ASSIST exists from Jelly Bean on; older releases open a web search page with
			// ACTION_VIEW instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				launchIntent = new Intent(Intent.ACTION_ASSIST);
		        launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
		        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
	        AppContext.getContext().startActivity(launchIntent);
		}
	}

	/**
	 * Null or empty input becomes type1; any other string is stored unchecked and goes straight
	 * into the background drawable name.
	 */
	public void setSearchBarType(String type) {
		if (TextUtils.isEmpty(type)) {
			searchBarType = "type1";
		} else {
			searchBarType = type;
		}
	}

	@Override
	protected void writeTypeToIntent(Intent launchIntent) {
		launchIntent.putExtra("appwidgetsearchbartype", getSearchBarType());
	}

	public void saveTypeToPreferences(SharedPreferences prefs) {
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			Editor editor = prefs.edit();
			editor.putString("pref_appwidget_searchbar_type_" + appWidgetId, getSearchBarType());
			editor.commit();
		}
	}

	@Override
	public void updateWidget(AppWidgetService service, long sysTime) {
		// Update the views
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			RemoteViews views;
			// When unlocked, the full bar is shown, where e.g. type1 resolves the drawable
			// appwidget_searchbar_type1_background, with separate settings and search tap targets.
			// When locked, the promo is shown, and its title font needs the service to be a
			// SearchBarAppWidgetService for the cast.
			if (PurchaseManager.isSearchBarUnlocked()) {
				views = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.appwidget_searchbar_layout);
				views.setImageViewResource(R.id.appwidget_searchbar_background, AppContext.getResourceId("appwidget_searchbar_" + searchBarType + "_background", "drawable"));
				views.setOnClickPendingIntent(R.id.appwidget_searchbar_settings, createClickIntent("syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_SEARCHBAR_CLICK"));
				views.setOnClickPendingIntent(R.id.appwidget_searchbar_search, createClickIntent("syvavo.spidermanlwp.appwidget.ACTION_APPWIDGET_SEARCHBAR_SEARCH_CLICK"));
			} else {
				views = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.appwidget_searchbar_promo_layout);
				drawPromoView(views, ((SearchBarAppWidgetService)service).getTitleFont());
			}
			service.updateAppWidget(appWidgetId, views);
		}
	}

	public void removeTypeFromPreferences(SharedPreferences prefs) {
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			Editor editor = prefs.edit();
			editor.remove("pref_appwidget_searchbar_type_" + appWidgetId);
			editor.commit();
		}
	}

	@Override
	protected Class<? extends AppWidgetService> getServiceClass() {
		return SearchBarAppWidgetService.class;
	}

	@Override
	protected Class<? extends BaseAppWidgetConfigurationActivity> getConfigurationClass() {
		return null;
	}

	@Override
	protected void onTypeSelected(String type) {
		
	}

}

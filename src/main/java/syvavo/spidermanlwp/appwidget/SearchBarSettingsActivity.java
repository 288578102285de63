/*
 * Settings screen for one search-bar widget. onLaunched takes the bar type and the unlock-request
 * flag from the launch intent, onActivityCreated seeds the type list preference and its upsell
 * click handler, and onSharedPreferenceChanged tracks the user's picks. configureServiceIntent
 * hands the current type and purchase state to SearchBarAppWidgetService, and updatePreferences
 * locks the type list while the search bar is not unlocked.
 */
package syvavo.spidermanlwp.appwidget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import syvavo.spidermanlwp.R;
import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.preference.UpsellListPreferenceWithIcon;

import fishnoodle._engine30.appwidget.AppWidgetService;

public class SearchBarSettingsActivity extends ClockSettingsBaseFragment {
	
	private String searchBarType = "type1";

	@Override
	protected int getSettingsXmlRes() {
		return R.xml.appwidget_searchbar_settings;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.appwidget_searchbar_settings_layout;
	}

	@Override
	protected boolean isPurchased() {
		return PurchaseManager.isSearchBarUnlocked();
	}

	@Override
	protected Class<? extends AppWidgetService> getServiceClass() {
		return SearchBarAppWidgetService.class;
	}

	@Override
	protected void onLaunched(Intent intent) {
		super.onLaunched(intent);
		Bundle extras = intent.getExtras();
		// Without extras, both the type and the inherited unlockRequested keep their previous
		// values; an extra that is present but empty falls back to type1.
		if (extras != null) {
			searchBarType = extras.getString("appwidgetsearchbartype");
			unlockRequested = extras.getBoolean("appwidgetsearchbarrequestunlock", false);
			if (TextUtils.isEmpty(searchBarType)) {
				searchBarType = "type1";
			}
		}
	}
	
	@Override
	protected void configureServiceIntent(Intent serviceIntent) {
		serviceIntent.putExtra("appwidgetsearchbartype", searchBarType);
		serviceIntent.putExtra("appwidgetsearchbarpurchased", isPurchased());
	}
	
	@Override
	protected void updatePreferences(boolean purchased) {
		super.updatePreferences(purchased);
        PreferenceScreen preferenceScreen = getPreferenceScreen(); 
        if (preferenceScreen != null) {
			UpsellListPreferenceWithIcon iconPref = (UpsellListPreferenceWithIcon)preferenceScreen.findPreference("pref_appwidget_searchbar_type");
			iconPref.setLocked(!purchased);
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setValue uses whatever searchBarType holds at this point: the launched type once
		// onLaunched has run, otherwise type1.
		UpsellListPreferenceWithIcon iconPref = (UpsellListPreferenceWithIcon)getPreferenceScreen().findPreference("pref_appwidget_searchbar_type");
		iconPref.setOnUpsellClickListener(new UpsellClickListener(this));
		iconPref.setValue(searchBarType);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		super.onSharedPreferenceChanged(prefs, key);
		if (TextUtils.equals(key, "pref_appwidget_searchbar_type")) {
			// This screen key carries no widget-id suffix, unlike the controller's stored key, so
			// the pick reaches the widget only through the extra written by
			// configureServiceIntent.
			searchBarType = prefs.getString("pref_appwidget_searchbar_type", "type1");
		}
	}

}

/*
 * Settings screen for one sticker widget. onLaunched takes the sticker type and the unlock-request
 * flag from the launch intent, onActivityCreated seeds the type list and its upsell click handler,
 * and onSharedPreferenceChanged tracks picks. configureServiceIntent hands the type and purchase
 * state to StickerAppWidgetService. updatePreferences locks the list until the sticker widget is
 * purchased and chooses which sticker set it offers.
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

public class StickerSettingsActivity extends ClockSettingsBaseFragment {
	
	private String stickerType = "type01";

	@Override
	protected int getSettingsXmlRes() {
		return R.xml.appwidget_sticker_settings;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.appwidget_sticker_settings_layout;
	}

	@Override
	protected boolean isPurchased() {
		return PurchaseManager.isStickerWidgetPurchased();
	}

	@Override
	protected Class<? extends AppWidgetService> getServiceClass() {
		return StickerAppWidgetService.class;
	}

	@Override
	protected void onLaunched(Intent intent) {
		super.onLaunched(intent);
		Bundle extras = intent.getExtras();
		// Without extras, the type and the inherited unlockRequested keep their earlier values; an
		// empty type extra falls back to type01.
		if (extras != null) {
			stickerType = extras.getString("appwidgetstickertype");
			unlockRequested = extras.getBoolean("appwidgetstickerrequestunlock", false);
			if (TextUtils.isEmpty(stickerType)) {
				stickerType = "type01";
			}
		}
	}
	
	@Override
	protected void configureServiceIntent(Intent serviceIntent) {
		serviceIntent.putExtra("appwidgetstickertype", stickerType);
		serviceIntent.putExtra("appwidgetstickerpurchased", isPurchased());
	}
	
	@Override
	protected void updatePreferences(boolean purchased) {
		super.updatePreferences(purchased);
        PreferenceScreen preferenceScreen = getPreferenceScreen(); 
        if (preferenceScreen != null) {
			UpsellListPreferenceWithIcon iconPref = (UpsellListPreferenceWithIcon)preferenceScreen.findPreference("pref_appwidget_sticker_type");
			iconPref.setLocked(!purchased);
			// The full entry and value arrays are offered only when exclusive stickers are
			// unlocked, otherwise the basic ones. Names and values are swapped together so each
			// label keeps its value.
			if (PurchaseManager.isExclusiveStickersUnlocked()) {
				iconPref.setEntries(R.array.pref_appwidget_sticker_type_displayvalues);
				iconPref.setEntryValues(R.array.pref_appwidget_sticker_type_values);			} 
			else {
				iconPref.setEntries(R.array.pref_appwidget_sticker_type_basic_displayvalues);
				iconPref.setEntryValues(R.array.pref_appwidget_sticker_type_basic_values);
			}
		}
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UpsellListPreferenceWithIcon iconPref = (UpsellListPreferenceWithIcon)getPreferenceScreen().findPreference("pref_appwidget_sticker_type");
		iconPref.setOnUpsellClickListener(new UpsellClickListener(this));
		// Uses the type held at this point: the launched one once onLaunched has run, otherwise
		// type01.
		iconPref.setValue(stickerType);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		super.onSharedPreferenceChanged(prefs, key);
		if (TextUtils.equals(key, "pref_appwidget_sticker_type")) {
			// The screen key has no widget-id suffix, so the pick reaches the widget through the
			// extra written by configureServiceIntent.
			stickerType = prefs.getString("pref_appwidget_sticker_type", "type01");
		}
	}

}

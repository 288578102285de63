/*
 * Adds an unlock-request flag to the configuration launch intent when the search bar is not
 * unlocked; SearchBarSettingsActivity.onLaunched reads it into unlockRequested.
 */
package syvavo.spidermanlwp.appwidget;

import android.content.Intent;

import syvavo.spidermanlwp.market.PurchaseManager;

import fishnoodle._engine30.appwidget.IntentExtrasWriter;

class SearchBarLaunchCallback implements IntentExtrasWriter {
	
	final SearchBarAppWidgetController controller;
	
	SearchBarLaunchCallback(SearchBarAppWidgetController controller) {
		this.controller = controller;
	}
	
	@Override
	public void writeExtras(Intent launchIntent) {
		if (!PurchaseManager.isSearchBarUnlocked()) {
			launchIntent.putExtra("appwidgetsearchbarrequestunlock", true);
		}
	}

}

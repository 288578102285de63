/*
 * Adds an unlock-request flag to the configuration launch intent when the sticker widget is not
 * purchased; StickerSettingsActivity.onLaunched reads it into unlockRequested.
 */
package syvavo.spidermanlwp.appwidget;

import android.content.Intent;

import syvavo.spidermanlwp.market.PurchaseManager;

import fishnoodle._engine30.appwidget.IntentExtrasWriter;

class StickerLaunchCallback implements IntentExtrasWriter {
	
	final StickerAppWidgetController controller;
	
	StickerLaunchCallback(StickerAppWidgetController controller) {
		this.controller = controller;
	}
	
	@Override
	public void writeExtras(Intent launchIntent) {
		if (!PurchaseManager.isStickerWidgetPurchased()) {
			launchIntent.putExtra("appwidgetstickerrequestunlock", true);
		}
	}

}

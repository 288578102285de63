/*
 * AnalyticsListener whose six callbacks (started, sent, skipped, failed, cancelled, finished) all
 * do nothing, for event tracking whose outcome needs no handling.
 */
package syvavo.spidermanlwp;

import android.content.Context;

import com.google.analytics.tracking.android.Tracker;

import fishnoodle._syvavo.analytics.AnalyticsListener;

class NoOpAnalyticsListener implements AnalyticsListener {

	@Override
	public void onStarted(Context context, Tracker tracker) {
		
	}

	@Override
	public void onSent(Context context, Tracker tracker) {
		
	}

	@Override
	public void onSkipped(Context context, Tracker tracker) {
		
	}

	@Override
	public void onFailed(Context context, Tracker tracker) {
		
	}

	@Override
	public void onCancelled(Context context, Tracker tracker) {
		
	}

	@Override
	public void onFinished(Context context, Tracker tracker) {
		
	}

	
}

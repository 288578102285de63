package syvavo.spidermanlwp;

import android.content.Context;

import com.google.a.a.a.bh;

import fishnoodle._syvavo.analytics.AnalyticsListener;

/**
 * Ignores every callback. It fills the listener argument of trackEventWithListener when no outcome
 * is needed.
 */
class NoOpAnalyticsListener implements AnalyticsListener {

	@Override
	public void onStarted(Context context, bh builder) {
		
	}

	@Override
	public void onSent(Context context, bh builder) {
		
	}

	@Override
	public void onSkipped(Context context, bh builder) {
		
	}

	@Override
	public void onFailed(Context context, bh builder) {
		
	}

	@Override
	public void onCancelled(Context context, bh builder) {
		
	}

	@Override
	public void onFinished(Context context, bh builder) {
		
	}

	
}

/*
 * Schedules one repeating alarm that starts the clock widget service with its update action,
 * aligned to the next wall-clock minute boundary.
 */
package com.syvavo.widget.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import syvavo.spidermanlwp.appwidget.ClockAppWidgetService;

/**
 * The repeating alarm that keeps the classic clock widget updating.
 */
public final class AlarmHelper {
	private AlarmHelper() {
	}

	/**
	 * Every minute from the next whole minute, the clock service is asked to update its widgets.
	 * The name tells alarms apart; without wakeup the alarm waits while the device sleeps.
	 */
	public static void setAlarm(Context context, String name, boolean wakeup) {
		// The category takes part in intent matching, so each distinct name gets its own
		// PendingIntent and alarm, while setting the same name again replaces the earlier alarm.
		Intent update = new Intent(context, ClockAppWidgetService.class)
				.setAction("fishnoodle._engine30.appwidget.ACTION_APPWIDGET_UPDATE").addCategory(name);
		PendingIntent operation = PendingIntent.getService(context, 0, update,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		long now = System.currentTimeMillis();
		// Rounds down to the start of the current minute and adds one minute. For example, now =
		// 125000 gives 125000 - 5000 + 60000 = 180000.
		long nextMinute = now - now % 60000L + 60000L;
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Inexact repeating lets the system shift or batch deliveries, so updates need not land
		// exactly on the minute.
		alarms.setInexactRepeating(wakeup ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, nextMinute, 60000L, operation);
	}
}

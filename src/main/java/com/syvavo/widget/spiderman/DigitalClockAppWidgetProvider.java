/*
 * Supplies the clock service class to the base widget provider for this widget type.
 */
package com.syvavo.widget.spiderman;

import syvavo.spidermanlwp.appwidget.ClockAppWidgetService;

import fishnoodle._engine30.appwidget.AppWidgetProvider;
import fishnoodle._engine30.appwidget.AppWidgetService;

/**
 * Ties the clock widget to its service.
 */
public class DigitalClockAppWidgetProvider extends AppWidgetProvider {

	@Override
	protected Class<? extends AppWidgetService> getServiceClass() {
		return ClockAppWidgetService.class;
	}
}

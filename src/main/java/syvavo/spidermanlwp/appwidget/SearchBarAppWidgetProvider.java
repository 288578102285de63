/*
 * Provider that sends search bar widget work to SearchBarAppWidgetService through getServiceClass.
 */
package syvavo.spidermanlwp.appwidget;

import fishnoodle._engine30.appwidget.AppWidgetProvider;
import fishnoodle._engine30.appwidget.AppWidgetService;

public class SearchBarAppWidgetProvider extends AppWidgetProvider {

	@Override
	protected Class<? extends AppWidgetService> getServiceClass() {
		return SearchBarAppWidgetService.class;
	}
	
}

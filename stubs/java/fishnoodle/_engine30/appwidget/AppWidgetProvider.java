// Stand-in for the engine library's home-screen widget framework (outside code, not shipped with this
// project): a small working replacement.
package fishnoodle._engine30.appwidget;

import android.content.Context;
import android.content.Intent;

/** Hands the home screen's widget updates and deletions to the widget service. */
public abstract class AppWidgetProvider extends android.appwidget.AppWidgetProvider {
    protected abstract Class<? extends AppWidgetService> getServiceClass();

    @Override
    public void onUpdate(Context context, android.appwidget.AppWidgetManager manager, int[] appWidgetIds) {
        forward(context, AppWidgetService.ACTION_APPWIDGET_UPDATE, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        forward(context, AppWidgetService.ACTION_REMOVE_APPWIDGETS, appWidgetIds);
    }

    private void forward(Context context, String action, int[] appWidgetIds) {
        context.startService(new Intent(context, getServiceClass()).setAction(action).putExtra(AppWidgetService.EXTRA_APPWIDGET_IDS, appWidgetIds));
    }
}

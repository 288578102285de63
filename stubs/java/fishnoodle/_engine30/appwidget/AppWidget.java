// Stand-in for the engine library's home-screen widget framework (outside code, not shipped with this
// project): a small working replacement.
package fishnoodle._engine30.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fishnoodle._engine30.AppContext;

/** One home-screen widget: what it draws and what its clicks do. */
public abstract class AppWidget {
    protected int appWidgetId;

    public AppWidget(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    /** Called on every tick before the widget is drawn. */
    public void onUpdate(AppWidgetService service, long time) {
    }

    public abstract void updateWidget(AppWidgetService service, long time);

    protected abstract Class<? extends AppWidgetService> getServiceClass();

    protected abstract Class<? extends BaseAppWidgetConfigurationActivity> getConfigurationClass();

    protected abstract void launchConfiguration(IntentExtrasWriter writer);

    protected void writeTypeToIntent(Intent intent) {
    }

    /** A click, or the single tap of a click that also has a double tap. */
    protected void handleAction(String action) {
    }

    /** The double tap of a click. */
    protected void onTypeSelected(String action) {
    }

    /** Sends the action with this widget's id to the widget service; unique per widget and action. */
    protected PendingIntent createClickIntent(String action) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, getServiceClass()).setAction(action)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .setData(Uri.parse("appwidget://" + appWidgetId + "/" + action));
        return PendingIntent.getService(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

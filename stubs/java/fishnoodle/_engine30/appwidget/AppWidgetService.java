// Stand-in for the engine library's home-screen widget framework (outside code, not shipped with this
// project): a small working replacement.
package fishnoodle._engine30.appwidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import fishnoodle._engine30.AppContext;

/**
 * Keeps one widget object per widget id, loads, creates, updates and removes them through the
 * app's hooks, dispatches their clicks, and redraws them on a tick while any exist.
 */
public abstract class AppWidgetService extends Service {
    public static final String ACTION_APPWIDGET_UPDATE = "fishnoodle._engine30.appwidget.ACTION_APPWIDGET_UPDATE";
    public static final String ACTION_REMOVE_APPWIDGETS = "fishnoodle._engine30.appwidget.ACTION_REMOVE_APPWIDGETS";
    public static final String EXTRA_APPWIDGET_IDS = "appWidgetIDs";
    /** A second tap within this time is a double tap. */
    public static final long DOUBLE_TAP_MILLIS = 400;

    protected final SparseArray<AppWidget> appWidgets = new SparseArray<AppWidget>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The single taps waiting for a possible second tap, by widget id. */
    private final SparseArray<Runnable> pendingTaps = new SparseArray<Runnable>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            redrawAll();
            scheduleTick();
        }
    };

    protected abstract AppWidget loadAppWidget(int appWidgetId);

    protected abstract AppWidget createAppWidget(int appWidgetId, Intent intent);

    protected abstract void removeAppWidget(AppWidget appWidget);

    protected abstract void updateAppWidget(AppWidget appWidget, Intent intent);

    protected abstract Class<? extends AppWidgetProvider> getProviderClass();

    /** The single-tap action of a click that also has a double tap, or null for a plain click. */
    public String mapClickAction(String action) {
        return null;
    }

    protected boolean isClickAction(String action) {
        return false;
    }

    protected boolean isSingleClickAction(String action) {
        return false;
    }

    /** The first widget was added. */
    public void onEnabled() {
    }

    protected long getUpdatePeriod() {
        return 15000L;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setContext(this);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void updateAppWidget(int appWidgetId, RemoteViews views) {
        AppWidgetManager.getInstance(this).updateAppWidget(appWidgetId, views);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (TextUtils.equals(action, ACTION_APPWIDGET_UPDATE)) {
                int[] ids = intent.getIntArrayExtra(EXTRA_APPWIDGET_IDS);
                if (ids == null) {
                    redrawAll();
                }
                for (int i = 0; ids != null && i < ids.length; i++) {
                    if (ids[i] != 0) {
                        redraw(widget(ids[i]));
                    }
                }
            } else if (TextUtils.equals(action, ACTION_REMOVE_APPWIDGETS)) {
                int[] ids = intent.getIntArrayExtra(EXTRA_APPWIDGET_IDS);
                for (int i = 0; ids != null && i < ids.length; i++) {
                    removeAppWidget(widget(ids[i]));
                    appWidgets.remove(ids[i]);
                }
            } else if (id != AppWidgetManager.INVALID_APPWIDGET_ID && isClickAction(action)) {
                click(widget(id), action);
            } else if (id != AppWidgetManager.INVALID_APPWIDGET_ID && isSingleClickAction(action)) {
                widget(id).handleAction(action);
            } else if (id != AppWidgetManager.INVALID_APPWIDGET_ID && action == null) {
                AppWidget widget = appWidgets.get(id);
                if (widget != null) {
                    updateAppWidget(widget, intent);
                } else {
                    widget = createAppWidget(id, intent);
                    add(widget);
                }
                redraw(widget);
            }
        }
        scheduleTick();
        return START_STICKY;
    }

    /** The widget for an id, loaded from its saved settings when this service has none yet. */
    private AppWidget widget(int id) {
        AppWidget widget = appWidgets.get(id);
        if (widget == null) {
            widget = loadAppWidget(id);
            add(widget);
        }
        return widget;
    }

    private void add(AppWidget widget) {
        appWidgets.put(widget.getAppWidgetId(), widget);
        if (appWidgets.size() == 1) {
            onEnabled();
        }
    }

    private void click(final AppWidget widget, String action) {
        final String single = mapClickAction(action);
        final int id = widget.getAppWidgetId();
        Runnable pending = pendingTaps.get(id);
        if (single == null) {
            widget.handleAction(action);
        } else if (pending != null) {
            handler.removeCallbacks(pending);
            pendingTaps.remove(id);
            widget.onTypeSelected(action);
        } else {
            pending = new Runnable() {
                @Override
                public void run() {
                    pendingTaps.remove(id);
                    onStartCommand(new Intent(AppWidgetService.this, getClass()).setAction(single)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), 0, 0);
                }
            };
            pendingTaps.put(id, pending);
            handler.postDelayed(pending, DOUBLE_TAP_MILLIS);
        }
    }

    private void redraw(AppWidget widget) {
        long now = System.currentTimeMillis();
        widget.onUpdate(this, now);
        widget.updateWidget(this, now);
    }

    private void redrawAll() {
        for (int i = 0; i < appWidgets.size(); i++) {
            redraw(appWidgets.valueAt(i));
        }
    }

    private void scheduleTick() {
        handler.removeCallbacks(tick);
        if (appWidgets.size() > 0) {
            handler.postDelayed(tick, getUpdatePeriod());
        }
    }
}

/*
 * Sits between the tests and Robolectric's widget host. add and remove go through the shadow
 * AppWidgetManager and the provider's onDeleted. runServices then drains every service start the
 * app asked for and delivers each intent to one kept instance per service class. Tests reach those
 * instances through service() and read or click widget views by widget id.
 */
package syvavo.spidermanlwp.appwidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import syvavo.spidermanlwp.TestHost;

import java.util.HashMap;
import java.util.Map;

/**
 * Test helper playing the home screen and the system: it adds widgets through Robolectric's
 * AppWidgetManager and runs the services they start.
 */
class HomeScreen {
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Keyed by class name, so a later start of the same service reuses that instance and its
     * state.
     */
    private final Map<String, Service> running = new HashMap<String, Service>();

    int add(Class<? extends AppWidgetProvider> provider, int initialLayout) {
        int id = widgets.createWidget(provider, initialLayout);
        runServices();
        return id;
    }

    void remove(int id) {
        // Calls the provider's onDeleted directly, as the system does on removal, then runs any
        // services it started.
        widgets.getAppWidgetProviderFor(id).onDeleted(app, new int[] {id});
        runServices();
    }

    /** Starts the services the app asked for, once each, and hands them their intents. */
    void runServices() {
        // Idling first lets posted work queue its service starts. Idling after each onStartCommand
        // lets that work finish, and the loop picks up any start it made in turn.
        TestHost.idle();
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            String name = intent.getComponent().getClassName();
            Service service = running.get(name);
            if (service == null) {
                try {
                    service = Robolectric.setupService(Class.forName(name).asSubclass(Service.class));
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                running.put(name, service);
            }
            service.onStartCommand(intent, 0, 0);
            TestHost.idle();
        }
    }

    <T extends Service> T service(Class<T> type) {
        // Returns null when that service was never started.
        return type.cast(running.get(type.getName()));
    }

    View view(int id, int viewId) {
        return widgets.getViewFor(id).findViewById(viewId);
    }

    void click(int id, int viewId) {
        // Services run afterwards, so a click that starts one is handled before the test checks
        // the result.
        view(id, viewId).performClick();
        runServices();
    }
}

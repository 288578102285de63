// Stand-in for the engine library's application-context holder (outside code, not shipped with
// this project): the app's activities and services hand it their context, and the app reads
// resources through it.
package fishnoodle._engine30;

import android.content.Context;
import android.content.res.Resources;

import java.io.InputStream;

public final class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static void setContext(Context newContext) {
        context = newContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static boolean getBoolean(int resId) {
        return context.getResources().getBoolean(resId);
    }

    /** The id of a resource of this app by name and type, or 0 when there is none. */
    public static int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static InputStream openRawResource(int resId) {
        return context.getResources().openRawResource(resId);
    }
}

// Stand-in for the engine library's home-screen widget framework (outside code, not shipped with this
// project): a small working replacement.
package fishnoodle._engine30.appwidget;

import android.app.Activity;

/** The engine's own widget configuration screen; this app configures its widgets itself. */
public abstract class BaseAppWidgetConfigurationActivity extends Activity {
}

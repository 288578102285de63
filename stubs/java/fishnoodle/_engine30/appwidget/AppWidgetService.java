// Stand-in for the engine library's home-screen widget service (outside code, not shipped with
// this project).
package fishnoodle._engine30.appwidget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class AppWidgetService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

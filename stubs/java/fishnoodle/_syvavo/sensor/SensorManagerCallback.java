// Stand-in for the maker's weather and sensor manager (outside code, not shipped with this project).
package fishnoodle._syvavo.sensor;

import android.os.Bundle;

/** What the manager reports about itself. */
public interface SensorManagerCallback {
    void onManagerStateChanged(int reason, Bundle info);

    void onManagerResult(int code, Bundle params);

    void onManagerRequest(int code, Bundle params);

    void onManagerParams(int code, Bundle params);
}

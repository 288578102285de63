// Stand-in for the engine library (outside code, not shipped with this project): it draws nothing,
// and its math is real.
package fishnoodle._engine30;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The device's last known latitude and longitude, or 0, 0 when none is known. */
public final class LocationUtil {
    private LocationUtil() {
    }

    public static double[] getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            last = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException noPermission) {
            // unknown
        }
        return last == null ? new double[] {0.0, 0.0} : new double[] {last.getLatitude(), last.getLongitude()};
    }
}

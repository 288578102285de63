// Stand-in for the maker's weather and sensor manager (outside code, not shipped with this project).
// It hands the attached services only the weather that its caller gives it.
package fishnoodle._syvavo.weather;

import android.content.Context;
import android.os.Bundle;

import fishnoodle._syvavo.sensor.SensorParamsCallback;

import java.util.ArrayList;

public class WeatherManager {
    private static final ArrayList<SensorParamsCallback> attached = new ArrayList<SensorParamsCallback>();
    private static WeatherData weather;

    public static void initialize() {
    }

    /** Attaches a service; it is asked to request its feed and gets the latest weather. */
    public static synchronized void attach(Context context, SensorParamsCallback callback) {
        attached.add(callback);
        callback.requestWeather();
        if (weather != null) {
            callback.setWeather(weather);
        }
    }

    public static synchronized void detach(Context context, SensorParamsCallback callback) {
        attached.remove(callback);
    }

    /** Requests a feed; the feed is whatever weather the caller gives. */
    public static void attach(Context context, int feed, Bundle extras) {
    }

    public static void detach(Context context, int feed, Bundle extras) {
    }

    /** Hands the weather to every attached service. */
    public static synchronized void setWeather(WeatherData current) {
        weather = current;
        for (SensorParamsCallback callback : attached) {
            callback.setWeather(current);
        }
    }
}

// Stand-in for the maker's weather and sensor manager (outside code, not shipped with this project).
package fishnoodle._syvavo.sensor;

import fishnoodle._syvavo.weather.WeatherData;

/** Receives the weather; asked to request its feed once attached. */
public interface SensorParamsCallback {
    void setWeather(WeatherData weather);

    void requestWeather();
}

// Stand-in for the maker's weather feed data (outside code, not shipped with this project).
package fishnoodle._syvavo.weather;

public class WeatherData {
    /** sunny, rain, overcast, partly cloudy, cloudy, snow, icy, storm, thunderstorm, mist or none. */
    public String condition;
    public boolean isNight;
    public int temperatureCelsius;
    public int temperatureFahrenheit;
}

package syvavo.spidermanlwp.bootstrap;

import fishnoodle._syvavo.weather.WeatherManager;

public class Bootstrap extends WeatherManager {
    
    /**
     * Static entry point that only delegates to the inherited static initialize().
     */
    public static void initialize() {
        WeatherManager.initialize();
    }
    
}

package syvavo.spidermanlwp.bootstrap;

import fishnoodle._syvavo.b.g;

public class Bootstrap extends fishnoodle._syvavo.b.g {
    
    /**
     * Static entry point that only delegates to the inherited static b().
     */
    public static void initialize() {
        g.b();
    }
    
}

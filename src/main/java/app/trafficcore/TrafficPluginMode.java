package app.trafficcore;

/**
 * How the traffic module is run: built into the app's own code, or loaded as a plugin by its own
 * class loader. The module's classes tell which by the loader that loaded them.
 */
public class TrafficPluginMode {
    public static final String MODE_BUILT_IN = "built-in";
    public static final String MODE_PLUGIN = "plugin";

    public static String getMode() {
        ClassLoader own = TrafficPluginMode.class.getClassLoader();
        ClassLoader app = Thread.currentThread().getContextClassLoader();
        return own == null || own == app || app == null ? MODE_BUILT_IN : MODE_PLUGIN;
    }
}

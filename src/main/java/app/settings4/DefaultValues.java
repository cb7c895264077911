package app.settings4;

/**
 * The app's default API hosts. Requests build their address from these at call time, and the
 * common-parameter code uses them to tell the app's own API addresses from others.
 */
public class DefaultValues {

    /** Main API host (no scheme, no trailing slash). */
    private static final String DEFAULT_NAME = "iface2.kidsvideo.example";

    /** Older API host, still used by some requests. */
    private static final String DEFAULT_TOKEN = "iface.kidsvideo.example";

    public static String getDefaultName() {
        return DEFAULT_NAME;
    }

    public static String getDefaultToken() {
        return DEFAULT_TOKEN;
    }
}

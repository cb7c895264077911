package org.velreren.context.constants;

/**
 * Hosts of the app's request interfaces, for telling which server a URL goes to.
 */
public class URLConstants {

    private static final String IFACE_HOST = "iface.example";
    private static final String IFACE2_HOST = "iface2.example";

    private URLConstants() {
    }

    public static String getIfaceHost() {
        return IFACE_HOST;
    }

    public static String getIface2Host() {
        return IFACE2_HOST;
    }

    /**
     * Base of the iface api: callers append the interface name ("elog.jsp", "handleFriends", ...)
     * and then the query.
     */
    public static String getIFACE_URI() {
        return "http://" + IFACE_HOST + "/api/";
    }

    /**
     * Where playback stall (kdb) lines are posted; same placeholder log host as the vv log.
     */
    public static String getKDB_LOG_URI() {
        return "http://log.example/api/kdb.jsp";
    }

    /**
     * Address a Weixin video share carries when its share bean has none: the site's mobile home
     * (placeholder host, as the others here).
     */
    public static String getDefaultVideoUrl() {
        return "http://m.example/";
    }
}

package app.location2;

/**
 * The last locations known in this process, as text: the one the statistics SDK reported ("bi")
 * and the one the system gave. Empty until a location is recorded; PrivacyApi then falls back to
 * the stored preference values.
 */
public final class LocationCache {

    private static volatile String biLongitude = "";
    private static volatile String biLatitude = "";
    private static volatile String systemLongitude = "";
    private static volatile String systemLatitude = "";

    private LocationCache() {
    }

    /**
     * Records the statistics SDK's location; null values are kept as empty.
     */
    public static synchronized void setBiLocation(String longitude, String latitude) {
        biLongitude = longitude == null ? "" : longitude;
        biLatitude = latitude == null ? "" : latitude;
    }

    /**
     * Records the system's location; null values are kept as empty.
     */
    public static synchronized void setSystemLocation(String longitude, String latitude) {
        systemLongitude = longitude == null ? "" : longitude;
        systemLatitude = latitude == null ? "" : latitude;
    }

    public static String biLongitude() {
        return biLongitude;
    }

    public static String biLatitude() {
        return biLatitude;
    }

    public static String systemLongitude() {
        return systemLongitude;
    }

    public static String systemLatitude() {
        return systemLatitude;
    }
}

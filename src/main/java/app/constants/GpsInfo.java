package app.constants;

/**
 * A position as the statistics SDK reports it: latitude and longitude as text, both empty when
 * the position is not known.
 */
public class GpsInfo {

    private final String latitude;
    private final String longitude;

    public GpsInfo(String latitude, String longitude) {
        this.latitude = latitude == null ? "" : latitude;
        this.longitude = longitude == null ? "" : longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}

/*
 * Plain mutable holder for one location fix: latitude, longitude, provider name and accuracy, set
 * field by field through setters. Unset numbers stay 0 and an unset provider stays null; only
 * latitude and longitude have getters, while all four appear in toString.
 */
package app.location;

public class LocationInfo {
    private double latitude;
    private double longitude;
    private String provider;
    private float accuracy;

    @Override
    public String toString() {
        // A null provider prints as 'null' inside the quotes, since string concatenation turns
        // null into that text.
        return "QYLocation{" +
                "provider='" + provider + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", accuracy=" + accuracy +
                '}';
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

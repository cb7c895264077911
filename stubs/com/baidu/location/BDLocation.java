/*
 * Stand-in for the location SDK's fix (a third-party location service, not had here): the
 * latitude and longitude of one fix. The stand-in SDK never produces one.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

package org.velreren.android.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position from the system location service, for the requests and
 * pingbacks that carry it. Nothing is read unless the app holds a location permission.
 */
public class SystemLocationManager {

    private static final SystemLocationManager INSTANCE = new SystemLocationManager();

    private SystemLocationManager() {
    }

    public static SystemLocationManager getInstance() {
        return INSTANCE;
    }

    /**
     * The last known position as {latitude, longitude}; both empty without a permission, a
     * location service or a known position.
     */
    public String[] getLocation(Context context) {
        String[] position = readLastKnown(context);
        return position != null ? position : new String[]{"", ""};
    }

    private String[] readLastKnown(Context context) {
        if (context == null) {
            return null;
        }
        boolean coarse = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean fine = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!coarse && !fine) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location location = null;
        try {
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null && fine && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            return null;
        }
        if (location == null) {
            return null;
        }
        return new String[]{String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())};
    }
}

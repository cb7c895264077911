/*
 * Implements LocationListener with every callback left empty, so an instance receives location and
 * provider events and ignores each one.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationListenerStub implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}

package org.velreren.android.gps;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Hands every fix of the location SDK to a LocationHelper caller as "longitude,latitude"; a fix
 * that did not come is passed as no values.
 */
class BDLocationListenerCallBack implements BDLocationListener {

    private final LocationHelper.ILocationCallBack callback;

    BDLocationListenerCallBack(LocationHelper.ILocationCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (callback == null) {
            return;
        }
        if (location == null) {
            callback.onPostExecuteCallBack();
        } else {
            callback.onPostExecuteCallBack(location.getLongitude() + "," + location.getLatitude());
        }
    }
}

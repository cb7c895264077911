package com.baidu.duersdk.location;

/**
 * Stand-in for the DuerOS SDK (not in this build): its location module interface, as the app's null module implements it.
 */
public interface LocationInterface {

    boolean isAvailable();

    void initLocation();

    void requestLocation(boolean l);

    void stopLocation();

    LocationInfo getLocationInfo();

    void addLocationListener(LocationListener l);

    void delLocationListener(LocationListener l);

    void destory();
}

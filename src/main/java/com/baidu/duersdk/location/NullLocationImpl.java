/*
 * Supplies location data without a live location source: the init, request, stop and listener
 * methods do nothing, and getLocationInfo instead rebuilds a LocationInfo from values kept in
 * preferences under the three key constants. The stored system type string acts as the flag for
 * whether a saved position exists.
 */
package com.baidu.duersdk.location;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duersdk.utils.PreferenceUtil;

public class NullLocationImpl implements LocationInterface {
     public static final String LOC_LONGITUDE_KEY = "com.baidu.duersdk.location.NullLocationImpl.longitude";
    public static final String LOC_LATITUDE_KEY = "com.baidu.duersdk.location.NullLocationImpl.latitude";
    public static final String LOC_SYSTYPE_KEY = "com.baidu.duersdk.location.NullLocationImpl.systemtype";

    private Context mContext = null;
    public NullLocationImpl(Context ctx) {
        mContext = ctx;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void initLocation() {

    }

    @Override
    public void requestLocation(boolean l) {
    }

    @Override
    public void stopLocation() {
    }

    @Override
    public LocationInfo getLocationInfo() {
        LocationInfo result = new LocationInfo();

        try {
            // An empty or missing system type leaves the result with LocationInfo's defaults; only
            // when it is non-empty are longitude and latitude read, each falling back to 0 if
            // absent.
            String systm = PreferenceUtil.getString(mContext, LOC_SYSTYPE_KEY, "");
            if (!TextUtils.isEmpty(systm)) {
                float longitude = PreferenceUtil.getFloat(mContext, LOC_LONGITUDE_KEY, 0);
                float latitude = PreferenceUtil.getFloat(mContext, LOC_LATITUDE_KEY, 0);
                result.coorType = systm;
                result.longitude = longitude;
                result.latitude = latitude;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void addLocationListener(LocationListener l) {

    }

    @Override
    public void delLocationListener(LocationListener l) {

    }

    @Override
    public void destory() {

    }
}

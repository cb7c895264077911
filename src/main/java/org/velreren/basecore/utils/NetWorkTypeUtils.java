/*
 * Sorts the current connection into the NetworkStatus categories and answers simple connectivity
 * questions, using app.network4.NetworkTypeUtils for the raw data. getNetworkStatusFor4G does the
 * work: no network info gives OFF, WIFI gives WIFI, and anything else is mapped from the telephony
 * network type. getNetworkStatus folds 4G into 3G, and both isMobileNetwork overloads treat every
 * status except WIFI and OFF as mobile. The remaining methods return the delegate's strings
 * unchanged.
 */
package org.velreren.basecore.utils;

import com.velreren.plugin.qimo.NetworkStatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * remarks: process network info
 */
@Deprecated
public class NetWorkTypeUtils {

    /**
     * Return net work info
     */
    public static NetworkInfo getAvailableNetWorkInfo(Context context) {
        return app.network4.NetworkTypeUtils.getNetworkInfo(context);
    }

    /**
     * Judge if network is available
     */
    public static boolean isNetAvailable(Context context) {
        NetworkInfo net = getAvailableNetWorkInfo(context);
        // Any non-null info counts as available; its connected state is not checked here.
        return (net != null);
    }

    /**
     * Get network type
     */
    public static String getNetWorkType(Context context) {
        return app.network4.NetworkTypeUtils.getNetworkTypeCode(context);
    }

    
    /**
     * if phone's network type is 4G, return the value of the {@link NetworkStatus#MOBILE_3G};
     */
    public static NetworkStatus getNetworkStatus(Context context) {
        NetworkStatus net = getNetworkStatusFor4G(context);
        // Example: an LTE connection maps to MOBILE_4G here and is returned as MOBILE_3G.
        if (net == NetworkStatus.MOBILE_4G) {
            return NetworkStatus.MOBILE_3G;
        }

        return net;
    }

    /**
     * @return NetworkStatus
     * @Description : judge the phone's network is which type. If getNetworkType() returns
     *              {@link android.telephony.TelephonyManager#NETWORK_TYPE_LTE}, the result is MOBILE_4G
     */
    public static NetworkStatus getNetworkStatusFor4G(Context context) {
        final NetworkInfo netInfo = getAvailableNetWorkInfo(context);
        if (netInfo == null) {
            return NetworkStatus.OFF;
        } else if (ConnectivityManager.TYPE_WIFI == netInfo.getType()) {
            return NetworkStatus.WIFI;
        }
        TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This reads the cellular radio type, even if the active connection is not cellular.
        int type = teleMgr.getNetworkType();
        NetworkStatus networkStatus;
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkStatus = NetworkStatus.MOBILE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkStatus = NetworkStatus.MOBILE_4G;
                break;
            // Every type not listed above, including NETWORK_TYPE_UNKNOWN, is reported as 3G.
            default:
                networkStatus = NetworkStatus.MOBILE_3G;
                break;

        }
        return networkStatus;
    }

    /**
     * This is true for any status except WIFI and OFF, so 2G, 3G and 4G all count.
     */
    public static boolean isMobileNetwork(Context context) {
        NetworkStatus networkStatus = getNetworkStatusFor4G(context);
        if (networkStatus != NetworkStatus.WIFI && networkStatus != NetworkStatus.OFF) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This is the same test on a status the caller already has, which avoids a second system
     * query.
     */
    public static boolean isMobileNetwork(NetworkStatus networkStatus) {
        if (networkStatus != NetworkStatus.WIFI && networkStatus != NetworkStatus.OFF) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get network APN type
     */
    @Deprecated
    @SuppressLint("MissingPermission")
    public static String getNetWorkApnType(Context context) {
        return app.network4.NetworkTypeUtils.getExtraNetworkName(context);
    }

    public static String getNetworkClassByType(Context context) {
        return app.network4.NetworkTypeUtils.getNetworkTypeName(context);
    }
}

package org.velreren.net.toolbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;

/**
 * The network library's view of the connection: which kind of network is up, and whether a failure
 * came from I/O.
 */
public final class NetworkUtils {

    public enum NetworkStatus {
        OFF,
        WIFI,
        MOBILE_2G,
        MOBILE_3G,
        MOBILE_4G,
        MOBILE_5G,
        OTHER
    }

    private NetworkUtils() {
    }

    /**
     * OFF without a connected network (or without a context); mobile networks are told apart by
     * their generation.
     */
    @SuppressWarnings("deprecation")
    public static NetworkStatus getNetworkStatus(Context context) {
        if (context == null) {
            return NetworkStatus.OFF;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // no permission to read the network state
        }
        if (info == null || !info.isConnected()) {
            return NetworkStatus.OFF;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStatus.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkStatus.OTHER;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkStatus.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkStatus.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkStatus.MOBILE_5G;
            default:
                return NetworkStatus.MOBILE_3G;
        }
    }

    public static boolean isIOException(Throwable throwable) {
        return throwable instanceof IOException;
    }
}

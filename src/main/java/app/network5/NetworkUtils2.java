/*
 * Static pass-throughs to NetworkTypeUtils that hold no state. Each method forwards its argument
 * and returns the result unchanged, so all behaviour comes from the called method.
 */
package app.network5;

import android.content.Context;
import android.net.NetworkInfo;

import com.velreren.plugin.qimo.NetworkStatus;

import app.network4.NetworkTypeUtils;

public class NetworkUtils2 {

    public static NetworkInfo getNetworkInfo(Context context) {
        return NetworkTypeUtils.getNetworkInfo(context);
    }

    public static String getNetworkType(Context context) {
        return NetworkTypeUtils.getNetworkTypeCode(context);
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        return NetworkTypeUtils.getCurrentNetworkStatus(context);
    }

    /**
     * Returns the result of NetworkTypeUtils.isMobileNetwork as it is.
     */
    public static boolean isNetworkConnected(Context context) {
        return NetworkTypeUtils.isMobileNetwork(context);
    }

    public static boolean isNetworkStatusOk(NetworkStatus status) {
        return NetworkTypeUtils.isMobileStatus(status);
    }

    /**
     * Negates isConnected, so it is true exactly when that method reports false.
     */
    public static boolean isNetworkUnavailable(Context context) {
        return !NetworkTypeUtils.isConnected(context);
    }

    /**
     * Returns the result of NetworkTypeUtils.isWifiNetwork as it is.
     */
    public static boolean isNetworkMetered(Context context) {
        return NetworkTypeUtils.isWifiNetwork(context);
    }

}

package com.velreren.video.child.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.network4.NetworkTypeUtils;
import app.util6.NetworkUtils2;

import com.velreren.plugin.qimo.NetworkStatus;

/**
 * The network-state helper under the name NetworkUtils: the calls of {@link NetworkUtils2}, and
 * the few more that callers of this name use, read through {@link NetworkTypeUtils}.
 */
public class NetworkUtils extends NetworkUtils2 {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkTypeUtils.isConnected(context);
    }

    public static boolean isNetAvailable(Context context) {
        return NetworkTypeUtils.isConnected(context);
    }

    public static boolean isUnavailable(Context context) {
        return !NetworkTypeUtils.isConnected(context);
    }

    public static boolean isOffNetwork() {
        return !isNetworkAvailable();
    }

    /** The current network as a status: OFF, WIFI or a mobile generation. */
    public static NetworkStatus getNetworkType(Context context) {
        return NetworkTypeUtils.getNetworkStatus(context);
    }

    public static String getNetworkTypeName(Context context) {
        return NetworkTypeUtils.getNetworkTypeName(context);
    }

    /** The active network when it is connected, else null. */
    public static NetworkInfo getAvailableNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : NetworkTypeUtils.getAvailableNetworkInfo(cm);
    }

    public static boolean isMobileNetWork(Context context) {
        return isMobileNetwork(context);
    }

    public static boolean isWifiNetwork(Context context) {
        return NetworkTypeUtils.isWifiNetwork(context);
    }

    /** On Wi-Fi or a wired (Ethernet) connection. */
    public static boolean isWifiOrEthernet(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI
                || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    /** True when the active network is billed by data (mobile or a metered hotspot). */
    public static boolean isNetworkMetered(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.isActiveNetworkMetered();
    }

    public static boolean isOffline(Context context) {
        return !NetworkTypeUtils.isConnected(context);
    }

    /** Drops the cached network state and turns the time cache off, so the next lookup asks the system. */
    public static void reset() {
        NetworkTypeUtils.setCacheValidMillis(0);
        NetworkTypeUtils.setCachedNetworkInfo(null);
    }
}

/*
 * Answers whether the device has a connected network, using a lazily cached ConnectivityManager.
 * isNetAvailable first checks the active network. Only when that is absent or disconnected does it
 * scan every network through findConnectedNetworkInfo. Below API level 21 the scan uses the
 * per-network info array; on newer levels it walks all networks and skips VPNs.
 */
package org.velreren.android.pingback.internal.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.velreren.android.pingback.internal.logger.TalviZa;

/**
 * {@link android.Manifest.permission#ACCESS_NETWORK_STATE} required
 *
 */
@SuppressLint("MissingPermission")
public class PingbackNetworkUtils {
    /**
     * Volatile so that the double-checked initialization below publishes the manager to other
     * threads.
     */
    private static volatile ConnectivityManager connectivityManager;

    private PingbackNetworkUtils() {
    }

    @SuppressLint("WrongConstant")
    private static void initConnectivityManager(@NonNull Context context) {
        // Double-checked locking fetches the manager once, from the application context, so the
        // cached instance does not hold on to the caller's context.
        if (connectivityManager == null) {
            synchronized (PingbackNetworkUtils.class) {
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) context.getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
    }

    @Nullable
    private static NetworkInfo findConnectedNetworkInfo() {
        NetworkInfo connectedNetworkInfo = null;
        // Requires initConnectivityManager to have run. The field is copied to a local so the
        // whole scan uses one manager.
        final ConnectivityManager manager = connectivityManager;
        // Android 5.0后才有的方法
        if (Build.VERSION.SDK_INT < 21) {
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                // Returns the first entry that reports connected; if there is none, the result is
                // null.
                for (NetworkInfo i : info) {
                    if (i != null && i.isConnected()) {
                        connectedNetworkInfo = i;
                        break;
                    }
                }
            }
        } else {
            Network[] networks = manager.getAllNetworks();
            if (networks != null && networks.length > 0) {
                for (Network n : networks) {
                    NetworkCapabilities capabilities = manager.getNetworkCapabilities(n);
                    boolean isVpn = (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
                    // A network whose capabilities are null is treated as non-VPN.
                    if (!isVpn) {
                        try {
                            // The value is assigned before it is tested, so the variable holds the
                            // last non-VPN network examined. If getNetworkInfo returns null, the
                            // variable becomes null before the call throws, and the loop moves on.
                            if ((connectedNetworkInfo = manager.getNetworkInfo(n)).isConnected()) {
                                break;
                            }
                        } catch (NullPointerException e) {
                            continue;
                        }
                    }
                }
            }
            // Clears the result when the loop ended on a disconnected network, so only a connected
            // network is returned.
            if (connectedNetworkInfo != null && !connectedNetworkInfo.isConnected()) {
                connectedNetworkInfo = null;
            }
        }
        return connectedNetworkInfo;
    }

    /**
     * A null context gives false without touching the manager. Any exception during the checks,
     * including one from a null manager, is logged and false is returned.
     */
    public static boolean isNetAvailable(Context context) {
        boolean result = false;
        if (context != null) {
            try {
                initConnectivityManager(context);
                // 优先检查系统当前的连接状态
                NetworkInfo currentInfo = connectivityManager.getActiveNetworkInfo();
                if (currentInfo != null) {
                    result = currentInfo.isConnected();
                }
                if (!result) {
                    // 再检查所有的连接状态
                    NetworkInfo i = findConnectedNetworkInfo();
                    result = i != null;
                }
            } catch (Exception e) {
                TalviZa.e("PingbackNetworkUtils", e);
            }
        }
        return result;
    }
}

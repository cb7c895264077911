/*
 * Looks among the device's current networks for connected wifi links and returns one wrapped as
 * type 2, or null. The scan needs at least two networks, and with exactly two both must be wifi,
 * so a single wifi next to cellular doesn't count. Each acquireNetwork queries the system again
 * and records its result in cachedNetwork, which disconnect clears.
 */
package com.velreren.multilink.turbo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import api.Turbo;
import app.turbo.TurboNetworkManager;

import com.velreren.multilink.bean.TurboNetwork;

import thread.turbo.TurboLog;

public class DualWifiTurbo implements Turbo {

    private static final String TAG = TurboNetworkManager.TAG;
    private Context context;
    private boolean inited;
    private volatile TurboNetwork cachedNetwork;

    public DualWifiTurbo(Context context) {
        this.context = context;
    }

    /**
     * A network is checked only on API 23 and up, by requiring a wifi transport and a connected
     * NetworkInfo. Below that every network counts as not wifi, so acquireNetwork returns null
     * there. A RuntimeException from either query is swallowed and reads as not connected.
     */
    private boolean isWifiConnected(ConnectivityManager connectivityManager, Network network) {
        if (network == null) {
            return false;
        } else if (Build.VERSION.SDK_INT >= 23) {
            try {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities == null) {
                    return false;
                }

                if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return false;
                }
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }

            } catch (RuntimeException e) {
            }
        }
        return false;
    }

    @Override
    public void init() {
        if (inited) {
            TurboLog.logInfo(TAG, "daul wifi turbo already inited");
            return;
        }
        inited = true;
    }

    @Override
    public TurboNetwork acquireNetwork() {
        if (context == null) {
            return null;
        }
        TurboNetwork network = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return null;
        }

        // Example: [wifiA, wifiB] gives wifiB, since a later match overwrites an earlier one,
        // while [wifi, cellular] or [cellular, wifi] break with null. With three or more networks,
        // non-wifi entries are skipped, so [wifiA, cellular, wifiB] gives wifiB.
        Network[] networks = connectivityManager.getAllNetworks();
        if (networks.length > 1) {
            for (int i = 0; i < networks.length; i++) {
                if (isWifiConnected(connectivityManager, networks[i])) {
                    TurboLog.logInfo(TAG, "find wifi network:" + i + " network:" + networks[i].toString());
                    network = new TurboNetwork();
                    // 2 = wifi
                    network.setNetType(2);
                    network.setNetwork(networks[i]);
                } else {
                    TurboLog.logInfo(TAG, "skip not wifi network:" + i);
                    if (networks.length == 2) {//如果是2条网络，其中1条不是wifi，则第2条必然是蜂窝，双wifi无法打开
                        TurboLog.logInfo(TAG, "2 networks,one is not wifi,there must be no dual wifi");
                        network = null;
                        break;
                    }
                }
            }
            // Stored even when null, so a failed scan also clears the previously cached result.
            setNetwork(network);
        } else {
            TurboLog.logInfo(TAG, "less than 2 network,request dual wifi failed");
            return null;
        }

        return network;
    }

    private void setNetwork(TurboNetwork network) {
        cachedNetwork = network;
    }

    @Override
    public void disconnect() {
        cachedNetwork = null;
        TurboLog.logInfo(TAG, "dual wifi turbo disconnect");
    }

}

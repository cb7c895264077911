/*
 * Maps the device's current network to a numeric string code and reports whether any connected
 * network exists. Both getText and isEnabled go through getActiveNetworkInfo. That method lazily
 * creates one shared ConnectivityManager from the application context and uses the active network
 * if it is connected. Otherwise it scans all networks for a connected one that is not a VPN. A
 * SecurityException during this lookup is logged and treated as no network.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import logging.Logger2;
import app.ui.resource.TipTextProvider;
import privacy.PrivacyApi2;

@SuppressLint({"MissingPermission"})
class ConnectivityNetworkProvider implements TipTextProvider {
    // Shared by all instances; volatile so that the double-checked setup in
    // initConnectivityManager publishes a fully set reference to other threads.
    private static volatile ConnectivityManager connectivityManager;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }

        try {
            // This must run before any use of connectivityManager, because
            // findConnectedNetworkInfo reads the field directly and relies on this call having set
            // it.
            initConnectivityManager(context);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.isConnected()) {
                    return networkInfo;
                }
            }

            // Fallback used when there is no active network or the active network is not
            // connected.
            return findConnectedNetworkInfo();
        } catch (SecurityException e) {
            Logger2.logError("PingbackNetworkUtils", e);
            return null;
        }
    }

    private static NetworkInfo findConnectedNetworkInfo() {
        // Copied into a local so that the whole scan uses one reference.
        final ConnectivityManager cm = connectivityManager;

        Network[] networks = cm.getAllNetworks();
        if (networks != null && networks.length > 0) {
            for (Network network : networks) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                // VPN networks are skipped, so the fallback returns only a connected network with
                // a different transport.
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    continue;
                }

                try {
                    NetworkInfo networkInfo = cm.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        return networkInfo;
                    }
                } catch (NullPointerException e) {
                    //ConnectivityManager.getNetworkInfo 会存在空指针问题
                }
            }
        }

        return null;
    }

    private static void initConnectivityManager(Context context) {
        if (connectivityManager == null) {
            synchronized (ConnectivityNetworkProvider.class) {
                if (connectivityManager == null) {
                    // The application context is used so that the cached manager does not keep the
                    // caller's context.
                    connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
    }

    @Override
    public String getText(Context context) {
        if (context == null) {
            // -999 marks a null context. It is distinct from -1 for no connected network or an
            // unmapped mobile type, and from -1000 for a connected type other than Wi-Fi, mobile,
            // Bluetooth or VPN.
            return "-999";
        }

        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            return "-1";
        }

        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "1";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Mobile codes from PrivacyApi2.getNetType are remapped through this table, so 8
            // becomes "5" and 15 becomes "12"; 19 and any value outside 1 to 20 fall through to
            // "-1".
            switch (PrivacyApi2.getNetType(context)) {
                case 1: return "2";
                case 2: return "3";
                case 3: return "4";
                case 4: return "8";
                case 5: return "9";
                case 6: return "10";
                case 7: return "11";
                case 8: return "5";
                case 9: return "6";
                case 10: return "7";
                case 11: return "16";
                case 12: return "13";
                case 13: return "14";
                case 14: return "15";
                case 15: return "12";
                case 16: return "17";
                case 17: return "18";
                case 18: return "19";
                case 20: return "20";
                default: return "-1";
            }
        } else if (type == ConnectivityManager.TYPE_BLUETOOTH) {
            return "25";
        } else if (type == ConnectivityManager.TYPE_VPN) {
            return "26";
        }

        return "-1000";
    }

    @Override
    public boolean isEnabled(Context context) {
        // True whenever the active-network check or the fallback scan finds a connected network; a
        // null context or a SecurityException gives false.
        return getActiveNetworkInfo(context) != null;
    }
}

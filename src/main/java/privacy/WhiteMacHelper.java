/*
 * Works out one MAC address per process and caches it for later calls. From API 23 it reads the
 * wlan0 and then eth0 interfaces first and falls back to the Wi‑Fi MAC; below API 23 the order is
 * reversed. The first candidate is kept only if non-empty and not in
 * PrivacyApi2.invalidMacAddresses; the fallback is taken without that check, and a null result
 * becomes an empty string.
 */
package privacy;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import logging.Logger2;

import java.net.SocketException;

public class WhiteMacHelper {
    /**
     * Set after the first lookup even when the result was empty, so later calls never retry.
     */
    private static boolean cached;
    private static String cachedWhiteMac = "";

    public WhiteMacHelper() {
    }

    private static String getConfiguredMac(Context context) {
        String macByName = "";

        try {
            // wlan0 is tried first; eth0 is queried only when wlan0 yields null or empty.
            String macAddress = PrivacyApi2.getWhiteMac(context, "wlan0");
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = PrivacyApi2.getWhiteMac(context, "eth0");
            }

            macByName = macAddress;
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return macByName;
    }

    /**
     * Synchronized so that concurrent first callers run a single lookup and all see the same
     * cached value.
     */
    public static synchronized String getWhiteMacAddress(Context context) {
        String whiteMac;
        String macByConfig;
        if (cached) {
            Object[] cacheArgs = new Object[]{"PrivacyHelper_getWhiteMacAddress#cache:", cachedWhiteMac};
            Logger2.log("PrivacyApi", cacheArgs);
            return cachedWhiteMac;
        } else {
            String wifiMac;
            if (Build.VERSION.SDK_INT >= 23) {
                macByConfig = getConfiguredMac(context);
                Object[] configArgs = new Object[]{"PrivacyHelper_getWhiteMacAddress#getMacByConfig:", macByConfig};
                Logger2.log("PrivacyApi", configArgs);
                if (!TextUtils.isEmpty(macByConfig) && !PrivacyApi2.invalidMacAddresses.contains(macByConfig)) {
                    whiteMac = macByConfig;
                } else {
                    whiteMac = PrivacyApi2.getWifiMac(context);
                }
            } else {
                wifiMac = PrivacyApi2.getWifiMac(context);
                Object[] wifiArgs = new Object[]{"PrivacyHelper_getWhiteMacAddress#getPhWhiteWifiMac:", wifiMac};
                Logger2.log("PrivacyApi", wifiArgs);
                if (!TextUtils.isEmpty(wifiMac) && !PrivacyApi2.invalidMacAddresses.contains(wifiMac)) {
                    whiteMac = wifiMac;
                } else {
                    whiteMac = getConfiguredMac(context);
                }
            }

            String macAddress;
            // A null from either source is stored as "" so the cache never holds null.
            if (whiteMac == null) {
                macAddress = "";
            } else {
                macAddress = whiteMac;
            }

            cachedWhiteMac = macAddress;
            cached = true;
            return macAddress;
        }
    }
}

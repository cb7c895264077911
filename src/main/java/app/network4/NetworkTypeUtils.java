/*
 * Answers connectivity questions: the current NetworkInfo, numeric network-type codes, a
 * NetworkStatus category, and whether the active network is Wi-Fi or cellular. Most queries go
 * through fetchNetworkInfo, which takes the connected active network or else the first qualifying
 * one from getAvailableNetworkInfo, and stores it in a static cache shared by all callers.
 * fetchNetworkInfo reuses that cache only within cacheValidMillis of the last system query, while
 * the getCached* methods reuse any non-null cached value whatever its age. On API 23 and up,
 * isMobileNetwork and isWifiNetwork read the active network's transports unless a stored
 * preference turns that path off.
 */
package app.network4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.velreren.plugin.qimo.NetworkStatus;

import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import logging.Logger2;
import privacy.PrivacyApi2;

public class NetworkTypeUtils {

    /**
     * Last NetworkInfo stored by fetchNetworkInfo, getCachedNetworkInfo or setCachedNetworkInfo;
     * it can hold null after a query finds no connected network, which makes the next cached
     * lookup query the system again.
     */
    private static NetworkInfo cachedNetworkInfo;


    /**
     * Wall-clock time of the last system query, stamped before the query runs, so a failed or
     * empty query still starts a new cache window.
     */
    private static long lastQueryTime;


    /**
     * Length of the window in which fetchNetworkInfo reuses the cache; left at its default of
     * zero, the check now - lastQueryTime < 0 fails for any reading at or after lastQueryTime, so
     * each call queries the system.
     */
    private static int cacheValidMillis;

    /**
     * useNew holds the switch for the capability-based checks and useNewChecked records that it
     * has been read from preferences; both are volatile so a value written on one thread is seen
     * on others.
     */
    private static volatile boolean useNew = true;
    private static volatile boolean useNewChecked;

    /**
     * A stored value of "1" under this key turns the capability-based path off; any other value,
     * or the default "0", leaves it on.
     */
    private static String USE_NEW_KEY = "s_k_net_use_old";

    /**
     * Reads the switch from the default SharedPrefs once and then serves the remembered value; a
     * null context returns false without reading, which sends callers to their fallback path.
     */
    private static boolean canUseNew(Context context) {
        if (context == null) {
            return false;
        }
        if (!useNewChecked) {
            useNew = !"1".equals(SharedPrefs.getDefaultString(context, USE_NEW_KEY, "0"));
            useNewChecked = true;
            Logger2.logValue("NetWorkTypeUtils", "canUseNew#getValue=", useNew);
        }
        if (Logger2.isDebug()) {
            Logger2.logValue("NetWorkTypeUtils", "canUseNew#sUseNew=", useNew);
        }
        return useNew;
    }

    /**
     * Returns the application context when there is one, otherwise the given context itself; null
     * input gives null.
     */
    public static Context getApplicationContext(Context context) {
        Context appContext = context != null ? context.getApplicationContext() : null;
        return appContext != null ? appContext : context;
    }


    /**
     * 获取当前的网络信息
     *
     * @param context 上下文
     * @return 当前网络信息; context为空或当前没有网络返回null
     */
    @SuppressLint({"WrongConstant", "MissingPermission"})
    public static NetworkInfo getNetworkInfo(Context context) {
        // Delegates with tFlag false, so the cache is used while its window is open.
        return fetchNetworkInfo(context, false);
    }

    /**
     * 获取当前的网络信息
     * 内部使用了缓存及标记
     *
     * @param context 上下文
     * @param tFlag   为true时不使用缓存
     * @return 当前网络信息; context为空或当前没有网络返回null
     */
    @SuppressLint({"WrongConstant", "MissingPermission"})
    public static NetworkInfo fetchNetworkInfo(Context context, boolean tFlag) {
        if (context == null) {
            return null;
        }

        // Example with cacheValidMillis 5000: a query at time 1000 followed by a call at 3000
        // gives 2000 < 5000, so a non-null cached value is returned; a call at 7000 gives 6000 and
        // queries the system again.
        long now = System.currentTimeMillis();

        //在缓存有效期内且未要求刷新时，使用缓存
        if (((now - lastQueryTime) < cacheValidMillis)
                && (cachedNetworkInfo != null)
                && !tFlag) {
            LogHolderFree.log();
            return cachedNetworkInfo;
        }
        Logger2.log("NetWorkTypeUtils", "use network info from system api");
        // Stamped before the lookup so the window starts even when the lookup below fails or finds
        // nothing.
        lastQueryTime = now;

        ConnectivityManager cm = null;
        // A NullPointerException while resolving the service yields null and leaves the cache
        // unchanged.
        try {
            cm = (ConnectivityManager) getApplicationContext(context).getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (NullPointerException e) {
            return null;
        }
        if (cm == null) {
            return null;
        }

        try {
            //先获取当前激活的网路
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            // Only a connected active network is accepted here; a disconnected one falls through
            // to the scan of all networks.
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                cachedNetworkInfo = activeNetInfo;
                return activeNetInfo;
            }
            //若当前的不可用，则从系统列表中获取可用的
            cachedNetworkInfo = getAvailableNetworkInfo(cm);

            return cachedNetworkInfo;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Holds the cache-hit log call in a nested class, which the JVM loads only when the cache is
     * first used.
     */
    private static final class LogHolderFree {
        static void log() {
            Logger2.log("NetWorkTypeUtils", "use network info from cache because of valid time period");
        }
    }


    /**
     * Returns any non-null cached value regardless of age or window; only when nothing is cached
     * does it query through getNetworkInfo, which already stores its result, so the assignment
     * here writes the same value again.
     */
    public static NetworkInfo getCachedNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }

        if (cachedNetworkInfo != null) {
            return cachedNetworkInfo;
        }

        cachedNetworkInfo = getNetworkInfo(context);
        return cachedNetworkInfo;
    }


    /**
     * Picks the first usable network from the system list when the active one isn't connected.
     * Below API 23 it takes the first connected NetworkInfo as is; from API 23 it skips entries
     * with null capabilities or transport 4, logs and passes over lookups that throw, and accepts
     * the first network that is connected and has the internet capability. Returns null when
     * connMgr is null or nothing qualifies.
     */
    @SuppressLint("MissingPermission")
    public static NetworkInfo getAvailableNetworkInfo(ConnectivityManager connMgr) {
        if (connMgr == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo[] networks = connMgr.getAllNetworkInfo();
            if (networks != null && networks.length > 0) {
                for (NetworkInfo net : networks) {
                    if (net != null && net.isConnected()) { // 低版本不能判断过滤出VPN
                        return net;
                    }
                }
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network[] networks = connMgr.getAllNetworks();
            if (networks != null && networks.length > 0) {
                NetworkInfo netWorkInfo = null;
                for (Network network : networks) {
                    if (network != null) {

                        NetworkCapabilities networkCapabilities = null;
                        netWorkInfo = null;

                        try {
                            networkCapabilities = connMgr.getNetworkCapabilities(network);
                            // Null capabilities are skipped as well, since the acceptance check
                            // below needs them.
                            if (networkCapabilities == null || networkCapabilities.hasTransport(4)) {
                                //过滤掉VPN，如果是vpn，则跳过
                                continue;
                            }
                            // netWorkInfo is reset on each pass, so when a later lookup throws,
                            // no value from an earlier network is tested here.
                            netWorkInfo = connMgr.getNetworkInfo(network);

                        } catch (Exception e) {
                            ExceptionLogger.log(e);
                        }

                        // All three conditions must hold; a connected network lacking the internet
                        // capability is passed over for the next one.
                        if (netWorkInfo != null && netWorkInfo.isConnected()
                                && networkCapabilities != null
                                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            return netWorkInfo;
                        }

                    }
                }
            }
        }

        // Reached when the list is null, empty, or has no qualifying network.
        return null;
    }

    /**
     * 获取具体的网络类型
     * e.g.
     * (1) wifi -> wifi
     * (2) 移动网络 -> cmnet, cmwap, 3gnet, 3gwap ...
     *
     * @param context 上下文
     * @return "wifi" 表示wifi网络; context为空或无法获取时返回null
     */
    @Deprecated
    @SuppressLint({"MissingPermission", "WrongConstant"})
    public static String getExtraNetworkName(Context context) {

        if (context == null) {
            return null;
        }

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext(context).getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni;
            try {
                ni = cm.getActiveNetworkInfo();
                if (ni == null) {
                    return null;
                }
            } catch (RuntimeException e) {
                return null;
            }

            // The type name is compared ignoring case, so "WIFI" and "wifi" both give "wifi"; a
            // null type name is compared as empty and goes to the extra-info branch.
            if ("wifi".equalsIgnoreCase(ni.getTypeName() == null
                    ? "" : ni.getTypeName().toLowerCase())) {
                return "wifi";
            } else {
                // Non-Wi-Fi networks return their extra info in lower case, or an empty string
                // when there is none, which callers must tell apart from the null returned when no
                // service or active network is found.
                return ni.getExtraInfo() != null ? ni.getExtraInfo().toLowerCase() : "";
            }
        }
        return null;
    }

    /**
     * 获取具体的网络类型代码
     * context为空返回-999，无网络返回-1
     */
    public static String getNetworkTypeCode(Context context) {
        if (context == null) {
            return "-999";
        }
        // Always starts from getNetworkInfo, cache window permitting, and passes byCache false,
        // which only affects the logged flag.
        return getNetworkTypeString(context, getNetworkInfo(context), false);
    }

    /**
     * Maps a NetworkInfo to a string code: "-999" for a null context, "-1" for no network, "1" for
     * Wi-Fi, fixed codes for listed cellular subtypes, "25" for Bluetooth, "26" for VPN, and
     * offset codes otherwise. A null networkInfo is fetched again here, so the logged useCache
     * flag is true only when the caller passed byCache true with a non-null value; the flag
     * changes nothing else.
     */
    private static String getNetworkTypeString(Context context, NetworkInfo networkInfo, boolean byCache) {
        if (context == null) {
            return "-999";
        }
        String networkTypeStr = "";
        boolean passParamByCachedStr = false;
        if (byCache && networkInfo != null) {
            passParamByCachedStr = true;
        }
        if (networkInfo == null) {
            networkInfo = getNetworkInfo(context);
        }
        if (networkInfo == null) {
            return "-1";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkTypeStr = "1";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // For mobile networks the subtype comes from PrivacyApi2.getNetType, not from
            // networkInfo; a missing TelephonyManager gives "-1000" before that call is made.
            TelephonyManager tm = (TelephonyManager) getApplicationContext(context).getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "-1000";
            }
            int subtyp = PrivacyApi2.getNetType(context);
            switch (subtyp) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    networkTypeStr = "2";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkTypeStr = "3";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkTypeStr = "4";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkTypeStr = "8";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    networkTypeStr = "9";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    networkTypeStr = "10";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkTypeStr = "11";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    networkTypeStr = "5";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkTypeStr = "6";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    networkTypeStr = "7";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkTypeStr = "16";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkTypeStr = "13";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkTypeStr = "14";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkTypeStr = "15";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkTypeStr = "12";
                    break;
                case TelephonyManager.NETWORK_TYPE_GSM:
                    networkTypeStr = "17";
                    break;
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    networkTypeStr = "18";
                    break;
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    networkTypeStr = "19";
                    break;
                case 19: // LTE_CA
                    networkTypeStr = "21";
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    networkTypeStr = "20";
                    break;
                default:
                    // Unlisted subtypes are reported as subtype + 2000, e.g. subtype 0 becomes
                    // "2000".
                    networkTypeStr = (subtyp + 2000) + "";
                    break;
            }
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
            networkTypeStr = "25";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
            networkTypeStr = "26";
        } else {
            // Any other connection type becomes type + 3000, e.g. type 9 gives "3009".
            networkTypeStr = (networkInfo.getType() + 3000) + "";
        }
        Logger2.logParts("NetWorkTypeUtils", "acme network type to bi:", networkTypeStr, " useCache:", passParamByCachedStr);
        return networkTypeStr;
    }

    /**
     * 获取当前网路类型
     * 注：为了优化性能，减少系统调用，此方法中优先使用已缓存的网络信息
     *
     * @return 网络类型代码
     */
    @SuppressLint("WrongConstant")
    public static String getCachedNetworkTypeCode(Context context) {
        if (context == null) {
            return "-999";
        }
        // Starts from the cached NetworkInfo, which has no expiry here, so the code can lag behind
        // a network change until the cache is refreshed or replaced.
        return getNetworkTypeString(context, getCachedNetworkInfo(context), true);
    }

    /**
     * 获取当前网络状态
     *
     * @return 网络状态
     */
    public static NetworkStatus getNetworkStatus(Context context) {
        // Same as getCurrentNetworkStatus, which honors the cache window rather than the
        // unexpiring cache.
        return getCurrentNetworkStatus(context);
    }

    /**
     * Buckets the subtype from PrivacyApi2.getNetType into 2G, 3G, 4G or 5G; unlisted subtypes and
     * a missing TelephonyManager give OTHER. Callers use it for every non-Wi-Fi network, and it
     * does not itself check that the connection is cellular.
     */
    @SuppressLint("WrongConstant")
    public static NetworkStatus getMobileNetworkStatus(Context context) {
        TelephonyManager tm = (TelephonyManager) getApplicationContext(context).getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) {
            return NetworkStatus.OTHER;
        } else {
            int networkType = PrivacyApi2.getNetType(context);
            Logger2.logParts("NetWorkTypeUtils", "get network status by type:", networkType);

            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NetworkStatus.MOBILE_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS: //3G
                case TelephonyManager.NETWORK_TYPE_EVDO_0: //3G
                case TelephonyManager.NETWORK_TYPE_EVDO_A: //3G
                case TelephonyManager.NETWORK_TYPE_HSDPA: //3G
                case TelephonyManager.NETWORK_TYPE_HSUPA: //3G
                case TelephonyManager.NETWORK_TYPE_HSPA: //3G
                case TelephonyManager.NETWORK_TYPE_EVDO_B: //3G
                case TelephonyManager.NETWORK_TYPE_EHRPD: //3G
                case TelephonyManager.NETWORK_TYPE_HSPAP: //3G
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA: //3G
                    return NetworkStatus.MOBILE_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                case 19: // LTE_CA
                    return NetworkStatus.MOBILE_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetworkStatus.MOBILE_5G;
                default:
                    return NetworkStatus.OTHER;
            }
        }
    }

    /**
     * 获取当前网络状态是否来自于wifi
     *
     * @return true wifi，false 非wifi
     */
    public static boolean isWifiStatus(NetworkStatus status) {
        return status == NetworkStatus.WIFI;
    }

    /**
     * 获取指定网络状态是否来自移动网络
     *
     * @return true 是，false 否
     */
    public static boolean isMobileStatus(NetworkStatus status) {
        // Anything other than WIFI and OFF counts as mobile, so OTHER, which also covers unknown
        // subtypes, returns true.
        return (status != NetworkStatus.WIFI) && (status != NetworkStatus.OFF);
    }

    /**
     * 获取当前网络状态
     *
     * @return 网络状态
     */
    public static NetworkStatus getCurrentNetworkStatus(Context context) {
        // A null result, covering a null context, no connected network and failed queries, maps to
        // OFF; every other non-Wi-Fi type, Bluetooth or VPN included, is classified by the
        // telephony subtype.
        NetworkInfo ni = getNetworkInfo(context);
        if (null == ni) {
            return NetworkStatus.OFF;
        } else {
            if (ConnectivityManager.TYPE_WIFI == ni.getType()) {
                return NetworkStatus.WIFI;
            } else {
                return getMobileNetworkStatus(context);
            }
        }
    }

    /**
     * 获取当前网络状态
     * 注：为了优化性能，减少系统调用，此方法中优先使用已缓存的网络信息
     *
     * @return 网络状态
     */
    public static NetworkStatus getCachedNetworkStatus(Context context) {
        // Same mapping as getCurrentNetworkStatus but fed by getCachedNetworkInfo, so it can
        // report a state that has since changed.
        NetworkInfo ni = getCachedNetworkInfo(context);
        if (null == ni) {
            return NetworkStatus.OFF;
        } else {
            if (ConnectivityManager.TYPE_WIFI == ni.getType()) {
                return NetworkStatus.WIFI;
            } else {
                return getMobileNetworkStatus(context);
            }
        }
    }

    /**
     * 获取当前网络状态转换为英文缩写
     *
     * @return 网络状态的英文缩写，OFF为none, OTHER为unknown
     */
    public static String getNetworkTypeName(Context context) {
        NetworkStatus status = getCurrentNetworkStatus(context);
        // OTHER keeps this "unknown" default through the default branch.
        String netTypeStr = "unknown";
        switch (status) {
            case WIFI:
                netTypeStr = "wifi";
                break;
            case MOBILE_2G:
                netTypeStr = "2G";
                break;
            case MOBILE_3G:
                netTypeStr = "3G";
                break;
            case MOBILE_4G:
                netTypeStr = "4G";
                break;
            case MOBILE_5G:
                netTypeStr = "5G";
                break;
            case OFF:
                netTypeStr = "none";
                break;
            default:
                break;
        }
        Logger2.logParts("NetWorkTypeUtils", "get network type str:", netTypeStr);
        return netTypeStr;
    }


    /**
     * <p>New API，获取网络状态
     * <p>高版本且开关允许时依赖{@link ConnectivityManager#getNetworkCapabilities(Network)}
     */
    public static boolean isMobileNetwork(Context context) {
        // The capability path runs only on API 23 and up with the preference switch on; canUseNew
        // returns false for a null context, so a null context goes to the fallback branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && canUseNew(context)) {
            if (context == null) {
                return false;
            }
            ConnectivityManager connectivityManager = getApplicationContext(context).getSystemService(ConnectivityManager.class);
            // Only the active network is examined; with none active the result is false, without
            // falling back to the status check.
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities networkCapabilities = null;
            try {
                networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }

            // A failed or null capability lookup counts as not mobile.
            if (networkCapabilities == null) {
                return false;
            }
            boolean hasTransportCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            if (Logger2.isDebug()) {
                Logger2.logValue("NetWorkTypeUtils", "isMobileNetwork:", hasTransportCellular);
            }
            return hasTransportCellular;
        } else {
            // The fallback classifies through a fresh status query, so any non-Wi-Fi connection,
            // OTHER included, counts as mobile.
            NetworkStatus status = getCurrentNetworkStatus(context);
            return isMobileStatus(status);
        }
    }

    /**
     * <p>兼容请求，默认使用 {@link ConnectivityManager#getNetworkCapabilities(Network)}
     * <p>低版本取消此调用，直接走 {@link NetworkInfo#getType()}
     */
    public static boolean isMobileNetworkCompat(Context context) {
        // Differs from isMobileNetwork only in the fallback, which reads the unexpiring cached
        // status instead of querying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && canUseNew(context)) {
            return isMobileNetwork(context);
        } else {
            NetworkStatus status = getCachedNetworkStatus(context);
            return isMobileStatus(status);
        }
    }

    /**
     * 注意：返回值只表示网络的连接状态，不要把返回值当作网络可用的标志！
     *
     * @param context 上下文
     * @return 当前是否有网络
     */
    public static boolean isConnected(Context context) {
        // Reflects getNetworkInfo, so within an open cache window it repeats the cached answer.
        NetworkInfo ni = getNetworkInfo(context);
        return ni != null;
    }

    /**
     * 获取本地是否有网络
     *
     * @param context 上下文
     * @return true: 没有, false: 有
     */
    public static boolean isDisconnected(Context context) {
        // Exact negation of isConnected, with the same cache behavior.
        NetworkInfo ni = getNetworkInfo(context);
        return !(ni != null);
    }

    /**
     * <p>New API，获取网络状态
     * <p>高版本且开关允许时依赖{@link ConnectivityManager#getNetworkCapabilities(Network)}
     */
    public static boolean isWifiNetwork(Context context) {
        // Mirrors isMobileNetwork but tests TRANSPORT_WIFI; its fallback compares a fresh status
        // with WIFI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && canUseNew(context)) {
            if (context == null) {
                return false;
            }
            ConnectivityManager connectivityManager = getApplicationContext(context).getSystemService(ConnectivityManager.class);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities networkCapabilities = null;
            try {
                networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }

            if (networkCapabilities == null) {
                return false;
            }
            boolean hasTransportWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            if (Logger2.isDebug()) {
                Logger2.logValue("NetWorkTypeUtils", "isWifiNetwork:", hasTransportWifi);
            }
            return hasTransportWifi;
        } else {
            return getCurrentNetworkStatus(context) == NetworkStatus.WIFI;
        }
    }

    /**
     * Replaces the shared cache without touching lastQueryTime, so fetchNetworkInfo serves the
     * value only while the current window is open, while the getCached* methods serve it until it
     * is replaced; null forces their next call to query.
     */
    public static void setCachedNetworkInfo(NetworkInfo networkInfo) {
        cachedNetworkInfo = networkInfo;
    }

    /**
     * Sets the window for fetchNetworkInfo; zero or a negative value disables reuse there, while
     * 3000 lets calls within three seconds of the last query reuse its result.
     */
    public static void setCacheValidMillis(int cacheValidMillis) {
        NetworkTypeUtils.cacheValidMillis = cacheValidMillis;
    }
}

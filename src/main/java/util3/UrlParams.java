/*
 * Builds the common query parameters added to request URLs and answers questions about the hosting
 * package. appendCommonParams appends a fixed list of keys to a caller's StringBuffer. It takes
 * most values from TrafficInit.getConfig(), plus network status, a timestamp and the traffic
 * caller. getVersionName looks up the package's versionName once and caches it in a static field,
 * and the two is*App checks compare the package name with fixed names.
 */
package util3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.network4.NetworkTypeUtils;
import appcontext.AppContextHolder;
import traffic.init.TrafficInit;

public class UrlParams {

    /**
     * Cache for getVersionName; it stays "" until a lookup succeeds, so a failed lookup is tried
     * again on the next call.
     */
    private static String versionName = "";

    /**
     * Changes and returns the same buffer; a null context or null buffer returns it unchanged with
     * nothing appended.
     */
    public static StringBuffer appendCommonParams(StringBuffer urlSB) {
        Context context = AppContextHolder.getContext();
        if (context == null || urlSB == null) {
            return urlSB;
        }
        // The first key opens the query with '?' unless the URL already has one, e.g. "/p" becomes
        // "/p?app_k=..." while "/p?a=1" becomes "/p?a=1&app_k=...".
        if (!urlSB.toString().contains("?")) {
            urlSB.append("?").append("app_k").append("=").append(TrafficInit.getConfig().getAppKey());
        } else {
            urlSB.append("&").append("app_k").append("=").append(TrafficInit.getConfig().getAppKey());
        }
        // Every later key starts with '&', which works because the branch above has already
        // started the query.
        urlSB.append("&").append("app_v").append("=").append(TrafficInit.getConfig().getAppVersion());
        urlSB.append("&").append("platform_id").append("=").append(TrafficInit.getConfig().getPlatformId());
        urlSB.append("&").append("dev_os").append("=").append(TrafficInit.getConfig().getDevOs());
        urlSB.append("&").append("dev_ua").append("=").append(TrafficInit.getConfig().getDevUa());
        // The only value besides the timestamp and traffic caller that is not read from the
        // TrafficInit config; it is computed from the current context on each call.
        urlSB.append("&").append("net_sts").append("=").append(NetworkTypeUtils.getNetworkStatus(context));
        urlSB.append("&").append("qyid").append("=").append(TrafficInit.getConfig().getQyid());
        urlSB.append("&").append("psp_uid").append("=").append(TrafficInit.getConfig().getPspUid());
        urlSB.append("&").append("psp_cki").append("=").append(TrafficInit.getConfig().getPspCki());
        urlSB.append("&").append("secure_p").append("=").append(TrafficInit.getConfig().getSecureP());
        // secure_v is always "1" and req_times always 1; neither depends on the config.
        urlSB.append("&").append("secure_v").append("=").append("1");
        urlSB.append("&").append("core").append("=").append(TrafficInit.getConfig().getCore());
        urlSB.append("&").append("api_v").append("=").append(TrafficInit.getConfig().getApiVersion());
        urlSB.append("&").append("dev_hw").append("=").append(TrafficInit.getConfig().getDevHw());
        urlSB.append("&").append("net_ip").append("=").append(TrafficInit.getConfig().getNetIp());
        urlSB.append("&").append("scrn_sts").append("=").append(TrafficInit.getConfig().getScreenStatus());
        urlSB.append("&").append("scrn_res").append("=").append(TrafficInit.getConfig().getScreenResolution());
        urlSB.append("&").append("scrn_dpi").append("=").append(TrafficInit.getConfig().getScreenDpi());
        urlSB.append("&").append("psp_vip").append("=").append(TrafficInit.getConfig().getPspVip());
        urlSB.append("&").append("psp_status").append("=").append(TrafficInit.getConfig().getPspStatus());
        urlSB.append("&").append("app_t").append("=").append(TrafficInit.getConfig().getAppType());
        urlSB.append("&").append("req_times").append("=").append(1);
        // Current epoch milliseconds, so calls made at different moments give different req_sn
        // values.
        urlSB.append("&").append("req_sn").append("=").append(System.currentTimeMillis());

        urlSB.append("&").append("app_lm").append("=").append(TrafficInit.getConfig().getAppLm());
        urlSB.append("&").append("app_gv").append("=").append(TrafficInit.getConfig().getAppGv());
        urlSB.append("&").append("cupid_v").append("=").append(TrafficInit.getConfig().getCupidVersion());
        urlSB.append("&").append("lang").append("=").append(TrafficInit.getConfig().getLang());

        urlSB.append("&").append("unlog_sub").append("=").append(TrafficInit.getConfig().getUnlogSub());
        urlSB.append("&").append("service_filter").append("=").append(TrafficInit.getConfig().getServiceFilter());
        urlSB.append("&").append("cust_count").append("=").append(TrafficInit.getConfig().getCustCount());
        urlSB.append("&").append("profile").append("=").append(TrafficInit.getConfig().getProfile());
        urlSB.append("&").append("oem").append("=").append(TrafficInit.getConfig().getOem());

        // Last key; the buffer is returned with no trailing separator.
        urlSB.append("&").append("traffic_caller").append("=").append(AppContextHolder.getTrafficCaller());
        return urlSB;
    }

    /**
     * Returns the cached name if set. Otherwise it looks up this package's PackageInfo with flags
     * 0, caches versionName and returns it. A null context, a null PackageManager or a failed
     * lookup returns "" without caching.
     */
    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        if (context == null) {
            return "";
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return "";
        }

        String pkgName = context.getPackageName();

        PackageInfo pi = null;

        try {
            pi = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            ExceptionUtils2.logException(e);
        }
        if (pi != null) {
            versionName = pi.versionName;
            return versionName;
        }
        return "";
    }

    /**
     * Both constants are built by replacing each '|' with '.', which gives dotted package names.
     */
    public static final String VIDEO_PACKAGE = "com|qiyi|video".replace('|', '.');
    public static final String TV_PACKAGE = "tv|pps|mobile".replace('|', '.');

    /**
     * True only when the running package's name equals TV_PACKAGE exactly; a null context gives
     * false.
     */
    public static boolean isTvApp(Context context) {
        if (context == null) {
            return false;
        }
        return TV_PACKAGE.equals(context
                .getPackageName());
    }

    /**
     * True only when the running package's name equals VIDEO_PACKAGE exactly; a null context gives
     * false.
     */
    public static boolean isVideoApp(Context context) {
        if (context == null) {
            return false;
        }
        return VIDEO_PACKAGE.equals(context
                .getPackageName());
    }
}

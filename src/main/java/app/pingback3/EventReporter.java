/*
 * Turns app diagnostics (local errors, system exceptions, APK install results, page timing,
 * network use, playback errors, rate limiting, player launches) into flat string maps and hands
 * them to PingbackHelper.sendErrorEvent. Every public method funnels into sendDiyEvent, which
 * joins its first three arguments into a "diy_type" value and numbers the remaining values as
 * "diy_string1", "diy_string2" and so on. Sending happens only when
 * NetworkUtils2.isNetworkAvailableFor accepts the 3000 argument. Most public methods catch
 * exceptions and print them, so a failed report does not reach the caller; reportCommonNetwork and
 * reportWebPage rely on reportNetwork's catch.
 */
package app.pingback3;

import android.net.Uri;

import app.util6.NetworkUtils2;

import java.util.HashMap;

public class EventReporter {

    /**
     * The type, source and secondType are repeated as the first three values, so params1 to
     * params4 land in diy_string4 to diy_string7; for example reportLocal("a", "b", ...) gives
     * diy_type "local_a_b", diy_string1 "local", diy_string2 "a" and diy_string3 "b".
     */
    public static void reportLocal(String source, String secondType, String params1, String params2, String params3, String params4) {
        try {
            sendDiyEvent("local", source, secondType, "local", source, secondType, params1, params2, params3, params4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportSystemException(String params0, String params1, String params2, String params3, String params4) {
        try {
            sendDiyEvent("local", "systemException", params0, "local", "systemException", params0, params1, params2, params3, params4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Booleans and the code are sent as text: (true, false, 5) yields diy_type
     * "download_apkInstall_exception" with diy_string1 "true", diy_string2 "false" and diy_string3
     * "5".
     */
    public static void reportApkInstall(boolean isFromUser, boolean useGuideInstall, int exceptionCode) {
        try {
            sendDiyEvent("download", "apkInstall", "exception", isFromUser + "", useGuideInstall + "", exceptionCode + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportWebPagePerformance(String errInfo, String url, String params2, String params3, String params4, String params5, String params6) {
        try {
            sendDiyEvent("app", "webPage", "performance_time", errInfo, url, params2, params3, params4, params5, params6);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报Http请求
     *
     * @param path    请求的路径
     */
    public static void reportCommonNetwork(String subType, String path) {
        reportNetwork(subType, "commonNetwork", path);
    }

    /**
     * recordProperty is the middle part of diy_type, and subType becomes diy_string4 after the
     * repeated "net", recordProperty and "useHttp" values.
     */
    private static void reportNetwork(String subType, String recordProperty, String path) {
        try {
            sendDiyEvent("net", recordProperty, "useHttp", "net", recordProperty, "useHttp", subType, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 如果发生参数错误，上报错误参数
     */
    public static void reportPingbackInvalid(String pingback, String rpage, String baseline, String block, String key, String url, String path) {
        try {
            sendDiyEvent("app", "pingback", "invalidParams", "pingback_invalidParams", pingback, rpage, baseline, block, key, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报Http请求
     *
     * @param url         请求的路径
     */
    public static void reportNetRequest(String requestType, String subType, String url, String domain, String ip) {
        // A null url returns before parsing; for a url without a scheme Uri.getHost can return
        // null, and that null is then stored as a diy_string value.
        if (url == null) {
            return;
        }
        try {

            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            sendDiyEvent("net", requestType, subType,
                    "net", requestType, subType, url,
                    host,
                    path, domain, ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportPlayError(String errorType, String errorCode, String errorInfo, String videoPATH, String firstPATH, String vKey,
                                       String packageName, String issueDetailType) {
        try {
            sendDiyEvent("player", "activityStart", "playError", errorType, errorCode, errorInfo, videoPATH, firstPATH, vKey, packageName, issueDetailType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRateLimit() {
        try {
            // The single empty value still produces a diy_string1 entry, so the event carries one
            // empty field.
            sendDiyEvent("player", "limitRate", "default", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportActivityStart(String fromType, String restoreFlag, String playerType, String extraCodeType, String anim, String detail, String intentFlag) {
        try {
            sendDiyEvent("player", "activityStart", fromType, restoreFlag, playerType, extraCodeType, anim, detail, intentFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * diy_type is always put first, so the map handed on is never empty and is not dropped by
     * sendErrorEvent's empty check. Argument i is stored under diy_string(i + 1), so numbering
     * starts at 1.
     */
    private static void sendDiyEvent(String type, String requestType, String subType, String... params) {
        HashMap<String, String> errors = new HashMap<>();
        errors.put("diy_type", type + "_" + requestType + "_" + subType);
        int len = params.length;
        for (int i = 0; i < len; i++) {
            errors.put("diy_string" + (i + 1), params[i]);
        }
        if (NetworkUtils2.isNetworkAvailableFor(3 * 1000)) {
            PingbackHelper.sendErrorEvent(errors);
        }
    }

    public static void reportWebPageEntrance(String url) {
        try {
            // The parsed host is passed in the path position and the full url in the subType
            // position, giving diy_type "net_webPageEntrance_useHttp" with the url as diy_string4.
            Uri uri = Uri.parse(url);
            String path = uri.getHost();
            reportNetwork(url, "webPageEntrance", path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportWebPage(String subType, String path) {
        reportNetwork(subType, "webPage", path);
    }
}

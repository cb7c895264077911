/*
 * Decides how the in-app web container should handle a URL: it routes it to a native player or an
 * e-commerce page, strips page scripting, or triggers sharing. It also assembles and posts
 * load-performance reports. Most decisions defer to the optional delegate held by DelegateUtil,
 * and each such check returns false when no delegate is installed. tryOpenNativeUrl chains the URL
 * checks in a fixed order, and the first one that succeeds wins. sendPingbacks drains the timing
 * maps through sendPingback and buildPingbackMap, which run on a background job, and may trigger a
 * capped log upload. The shared static state is the upload counter and each item's pingbackSent
 * flag.
 */
package webview.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import app.calendar.JsItem;
import app.cupid.UriCache;
import app.delivery.ApmReporter;
import app.globals.AppContext;
import app.share.ShareItem2;
import passport.util.ExceptionLogger;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.xlog.QyXlog;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jsbridge.JsBridgeState;
import logging.Logger2;
import logupload.LogUploader;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.widget.commonwebview.webviewutils.ShareDataFetcher;
import org.velreren.basecore.widget.commonwebview.webviewutils.WebViewToast;
import org.velreren.context.QyContext;
import org.velreren.video.router.router.ActivityRouter;
import web.switches.AppConfig;

/**
 * webview 统计，url 相关 helper 类
 */

public class WebViewHelper {
    /**
     * Counts log uploads for the whole process; it is static and nothing shown resets it, so
     * uploadXlog stops after three.
     */
    private static int uploadCount = 0;
    private static String logTag = "";
    /**
     * Host suffixes checked by isTrustedHttpHost through getTrustedHostSuffixes; the list is
     * unmodifiable, so callers cannot add entries at runtime.
     */
    private static final List<String> trustedHostSuffixes = Collections.unmodifiableList(
            Arrays.asList("", "", "", "", ""));

    /**
     * Both conditions are needed: the panel must opt in to native playback and the delegate must
     * allow converting web video to native.
     */
    private static boolean shouldFilterToNativePlayer(QYWebviewCorePanel qyWebviewCorePanel) {
        return qyWebviewCorePanel.isFilterToNativePlayer() && isConvertWebToNativeVideo();
    }

    /**
     * Blacklist lookup by API name or URL; prepareJsUrl and prepareLoadUrl pass the whole page URL
     * here.
     */
    public static boolean isInApiBlackList(String apiName) {
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.isInAPIInvokeBlackList(apiName);
        }
        return false;
    }

    public static boolean isInApiBlackListWithHost(String apiName, String host) {
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.isInAPIInvokeBlackList(apiName, host);
        }
        return false;
    }

    public static boolean isInApiWhiteList(String apiName) {
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.isInAPIInvokeWhiteList(apiName);
        }
        return false;
    }

    public static boolean isInSpecialApiHostWhiteList(String apiName, String host) {
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.isInSpecialAPIInvokeHostWhiteList(apiName, host);
        }
        return false;
    }

    /**
     * The URL counts as a player page only when its host passes the host test, it is not a share
     * link and its path matches a player prefix.
     */
    public static boolean isPlayerUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getHost() != null && uri.getHost().lastIndexOf("") != -1) {
                // A link carrying uid, shareId and shareType is a share link, and it stays in the
                // web view even when the path would match a player prefix.
                if (uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("uid") &&
                        uri.getQueryParameterNames().contains("shareId") && uri.getQueryParameterNames().contains("shareType")) {
                    return false;
                } else if (uri.getPath() != null && (uri.getPath().startsWith("") || uri.getPath().startsWith("") || uri.getPath().startsWith("") || uri.getPath().startsWith(""))) {
                    // A matching path is a player page unless access=0, so "...?access=0" returns
                    // false and any other value, or none, returns true.
                    return !"0".equals(uri.getQueryParameter("access"));

                }
            }
        }
        return false;
    }

    /**
     * 判断url域名是否受信任
     *
     * @param url The input URL.
     * @return true if {@code url} belongs to the given hostname(s).
     */
    public static boolean isTrustedHttpHost(String url) {
        // host starts empty, so a URISyntaxException falls through to the empty-host check below
        // and the method returns false instead of throwing.
        String host = "";
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // Only http and https URLs are considered; other schemes return false before any parsing.
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        try {
            URI uri = new URI(url);
            host = uri.getHost();
        } catch (URISyntaxException e) {
            Logger2.error(logTag, "url invalid", e);
        }
        if (StringUtils.isEmpty(host)) {
            return false;
        }
        List<String> suffixes = getTrustedHostSuffixes();
        for (Iterator iterator = suffixes.iterator(); iterator.hasNext(); ) {
            String suffix = (String) iterator.next();
            // A plain suffix match on the parsed host; the first matching suffix returns true.
            if (host.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    static String getLogTag() {
        return logTag;
    }

    static boolean checkHttpUrl(String url) {
        return isHttpUrl(url);
    }

    /**
     * 尝试直接跳转原生播放器或原生页面
     */
    public static boolean tryOpenNativeUrl(QYWebviewCorePanel webviewPanel, String url) {
        // The delegate gets the first chance to open the URL natively; if it handles it, none of
        // the later checks run.
        if (DelegateUtil.getInstance().delegate != null && DelegateUtil.getInstance().delegate.loadNativeVedio(webviewPanel.mHostActivity, url))
            return true;
        // The player intent is built only when native filtering is on, the host passes the suffix
        // check and the URL looks like a player page.
        if (WebViewHelper.shouldFilterToNativePlayer(webviewPanel) && WebViewHelper.isTrustedHttpHost(url) && WebViewHelper.isPlayerUrl(url)) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

            // The host app's package name selects which of the two player schemes is used; the
            // original URL is passed encoded as h5_url.
            if ("".equals(webviewPanel.mHostActivity.getPackageName())) {
                intent.setData(Uri.parse("example://player.example/playernew" + "?" + "from_sub_type=25&to=3" + "&h5_url=" + Uri.encode(url) + "&check_rc=1"));
            } else {
                intent.setData(Uri.parse("example://mobile/player" + "?" + "from_sub_type=25&to=3" + "&h5_url=" + Uri.encode(url) + "&check_rc=1"));
            }

            if (webviewPanel.mHostActivity instanceof QYWebContainer && !TextUtils.isEmpty(webviewPanel.getPlaysource())) {
                intent.putExtra("playsource", webviewPanel.getPlaysource());
            }
            // setPackage keeps the intent inside the host app. resolveActivity guards
            // startActivity, so when no activity resolves, the code falls through to the share
            // checks instead of throwing ActivityNotFoundException.
            intent.setPackage(webviewPanel.mHostActivity.getPackageName());
            if (intent.resolveActivity(webviewPanel.mHostActivity.getPackageManager()) != null) {
                webviewPanel.mHostActivity.startActivity(intent);
                return true;
            }
        }
        // Live-share links are checked before goods-share links. An empty route string from the
        // builder means the URL could not be converted, and the checks continue.
        if (isLiveShareUrl(url)) {
            String target = buildLiveShareParams(url);
            if (!TextUtils.isEmpty(target)) {
                ActivityRouter.getInstance().start(webviewPanel.mHostActivity, target);
                return true;
            }
        }

        if (isShareGoodsUrl(url)) {
            String target = buildMerchShareParams(url);
            if (!TextUtils.isEmpty(target)) {
                ActivityRouter.getInstance().start(webviewPanel.mHostActivity, target);
                return true;
            }
        }
        // Returning false tells the caller that nothing native handled the URL.
        return false;
    }

    /**
     * 判断时长是否超过配置的限制
     */
    private static boolean isDurationOverLimit(String videoLength) {
        // A configured limit of 0 or less disables the check. For example, with a limit of 3000 a
        // totalTime of "4500" returns true, and an unparseable value counts as 0 and returns
        // false. Any exception from the config lookup is swallowed and also yields false.
        try {
            int maxLen = AppConfig.getDurationLimit();
            if (maxLen > 0 && AppConfig.parseIntOrDefault(videoLength, 0) > maxLen) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Non-numeric input such as "12.5", "" or null makes Long.parseLong throw
     * NumberFormatException, so the report field becomes 0.
     */
    private static long parseLongOrZero(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 判断是否是http、https开头
     */
    private static boolean isHttpUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://"))
            return true;
        return false;
    }

    /**
     * Shared gate for the live and goods share helpers. It returns null for an empty URL, a URL
     * with no host or a host outside the two accepted names.
     */
    private static Uri parseAllowedUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        // The host is lowercased with Locale.US so the comparison does not change with the device
        // locale.
        String normalizedHost = host.toLowerCase(Locale.US);
        boolean allowed = "".equals(normalizedHost) || "".equals(normalizedHost);
        if (!allowed) {
            return null;
        }
        return uri;
    }

    /**
     * 是否需要提前添加js
     */
    public static String prepareJsUrl(QYWebviewCorePanel panel, String url) {
        // A null panel or empty URL turns into about:blank. Otherwise the URL itself is returned
        // unchanged, and the method only adjusts the panel's script setup.
        if (!StringUtils.isEmpty(url) && panel != null) {
            // The blacklist hit is stored on the panel, so shouldAddJs stays false for later loads
            // in that panel until something sets it back.
            if (isInApiBlackList(url)) {
                panel.setIsShouldAddJs(false);
            }
            //黑名单中的URL不加上api的js，移除相关的js接口
            if (!panel.isIsShouldAddJs()) {
                // Removes three named JavaScript interfaces from the web view. A failure is logged
                // and does not stop the URL from being returned.
                try {
                    removeJsInterface(panel, "searchBoxJavaBridge_");
                    removeJsInterface(panel, "accessibility");
                    removeJsInterface(panel, "accessibilityTraversal");
                } catch (Exception e) {
                    ExceptionLogger.logException(e);
                }

                return url;
            }
        } else {
            url = "about:blank";
        }
        return url;
    }

    /**
     * Silently skips removal when either the panel or its web view is missing.
     */
    private static void removeJsInterface(QYWebviewCorePanel panel, String name) {
        if (panel != null && panel.getWebview() != null)
            panel.getWebview().removeJavascriptInterface(name);
    }

    /**
     * 准备加载的地址，黑名单中的URL不添加js
     */
    public static String prepareLoadUrl(QYWebviewCorePanel panel, String url) {
        // Same flow as prepareJsUrl: a blacklisted URL clears the panel's shouldAddJs flag and
        // strips the named bridges, and empty input becomes about:blank.
        if (!StringUtils.isEmpty(url) && panel != null) {
            if (isInApiBlackList(url)) {
                panel.setIsShouldAddJs(false);
            }
            //黑名单中的URL不加上api的js，移除相关的js接口
            if (!panel.isIsShouldAddJs()) {
                try {
                    removeJsInterface(panel, "searchBoxJavaBridge_");
                    removeJsInterface(panel, "accessibility");
                    removeJsInterface(panel, "accessibilityTraversal");
                } catch (Exception e) {
                    ExceptionLogger.logException(e);
                }

                return url;
            }
        } else {
            url = "about:blank";
        }
        return url;
    }

    /**
     * 发送打点信息
     *
     * @param item
     */
    private static void sendPingback(final JsItem item) {
        // The whole report is built and sent inside a job posted to JobScheduler2, so the calling
        // thread does not wait on formatting or network work.
        Runnable task = new Runnable() {

            @Override
            public void run() {
                // Items whose source URL is not http or https are dropped without a report.
                if (!checkHttpUrl(item.sourceUrl)) {
                    return;
                }
                Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // endTime is stamped when the report job runs, not when the page finished loading.
                item.endTime = formatter.format(System.currentTimeMillis());
                HashMap<String, Object> hashMap = buildPingbackMap(item);
                // buildPingbackMap returns null only for a null item.
                if (hashMap == null) {
                    Logger2.debug("QYWebDependent", "hashMap == null,不做投递");
                    return;
                }
                ApmReporter.getInstance().reportWebViewMetric(hashMap, "https://metrics.example/qos", "", "11");

            }
        };
        JobScheduler2.postTask(task, "WebView Pingback");
    }

    public static void shareWebPage(final QYWebviewCorePanel panel, final String from) {
        if (panel != null) {
            // A share item that already exists is reused. Building a new one happens only when no
            // item exists and a share popup is available; with no popup, the method only logs.
            if (panel.getWebViewShareItem() != null || panel.getSharePopWindow() == null) {
                if (panel.getSharePopWindow() != null) {
                    panel.getSharePopWindow().onResult(panel.getWebViewShareItem(), from);
                    return;
                }

                Logger2.info(logTag, "mSharePopWindow is null");
                return;
            }

            // Title and link are filled in now, and the image URL arrives later from the page
            // script callback.
            final ShareItem2 shareItem = new ShareItem2();
            shareItem.setTitle(getShareTitle(panel));
            shareItem.setLink(panel.getURL());
            if (panel.getWebview() != null) {
                // Loads the share script into the page before getImagesStyle() is evaluated below.
                panel.getWebview().loadUrl(ShareDataFetcher.getShareScript());
            }
            // Origin URL parameters, when configured, travel with the share item in a bundle under
            // KEY_SHARE_REG_BIZ_PARAMS.
            if (panel.getWebViewConfiguration() != null && StringUtils.isNotEmpty(panel.getWebViewConfiguration().mOriginUrlParams)) {
                Bundle bundleTmp = new Bundle();
                bundleTmp.putString("KEY_SHARE_REG_BIZ_PARAMS", panel.getWebViewConfiguration().mOriginUrlParams);
                shareItem.setShareBundle(bundleTmp);
            }

            try {
                // Any throwable here, including one from a missing web view, sends the flow to
                // fetchFaviconAndShare in the catch block.
                panel.getWebview().evaluateJavascript("getImagesStyle()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (panel.getSharePopWindow() != null && shareItem != null) {
                            if (!StringUtils.isEmpty(value)) {
                                value = value.replace("\"", "").replace("'", "");
                                if (!StringUtils.isEmpty(value)) {
                                    shareItem.setImgUrl(value);
                                }
                            }

                            Logger2.info(getLogTag(), "value = ", value);

                            // The popup receives the share item even when no image was found.
                            panel.getSharePopWindow().onResult(shareItem, from);
                        } else {
                            Logger2.info(getLogTag(), "getImagesStyle onReceiveValue  mSharePopWindow is null");
                        }

                    }
                });
            } catch (Throwable e) {
                fetchFaviconAndShare(panel, from);
                ExceptionLogger.logThrowable(e);
            }
        }
    }

    /**
     * Empty or null input gives "". For example, a 450-character value keeps its first 300
     * characters.
     */
    private static String clipTo300Chars(String value) {
        if (StringUtils.isEmpty(value)) {
            return "";
        } else {
            return value.length() > 300 ? value.substring(0, 300) : value;
        }
    }

    /**
     * Same clipping with a caller-chosen length; buildPingbackMap uses 3000 for error messages.
     */
    private static String clipToLength(String value, int maxLen) {
        if (StringUtils.isEmpty(value)) {
            return "";
        } else {
            return value.length() > maxLen ? value.substring(0, maxLen) : value;
        }
    }

    public static void sendPingbacks(String url) {


        // The item for this URL only affects the gate below: it allows reporting when the item has
        // an HTTP error and collect mode is 1, even if normal pingbacks are off.
        JsItem item = DelegateUtil.getInstance().getJsItemFromMap(url);
        ConcurrentHashMap<String, JsItem> map = DelegateUtil.getInstance().getUrlTimingMap();
        // Caps sends per call at 10; only items actually sent count toward it.
        int LIMIT = 10;
        if (DelegateUtil.getInstance().shouldPingback() || (item != null && !StringUtils.isEmpty(item.httpError) && WebViewToast.getCollectMode(QyContext.getAppContext()) == 1)) {

            HashMap<String, JsItem> apiTimingMap = DelegateUtil.getInstance().getjssdkUrlTimingMap();
            boolean needUpload = false;
            if (map != null && map.size() > 0) {

                // Iterating a ConcurrentHashMap is weakly consistent, so entries added during the
                // loop do not throw ConcurrentModificationException.
                Set<Entry<String, JsItem>> entries = map.entrySet();

                for (Entry<String, JsItem> entry : entries) {
                    String key = entry.getKey();
                    JsItem jsItem = entry.getValue();
                    if (apiTimingMap != null && apiTimingMap.size() > 0) {
                        Set<Entry<String, JsItem>> apiEntries = apiTimingMap.entrySet();
                        for (Entry<String, JsItem> apiEntry : apiEntries) {
                            String apiURL = apiEntry.getKey();
                            JsItem apiJsItem = apiEntry.getValue();
                            // Timings from the JS SDK map overwrite the page item's values by
                            // exact URL match. Non-empty strings and positive firstScreenTime are
                            // copied, while fmpTiming is always copied.
                            if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(apiURL) && key.equals(apiURL)) {
                                if (StringUtils.isNotEmpty(apiJsItem.whiteScreenTime))
                                    jsItem.whiteScreenTime = apiJsItem.whiteScreenTime;
                                if (apiJsItem.firstScreenTime > 0)
                                    jsItem.firstScreenTime = apiJsItem.firstScreenTime;
                                if (StringUtils.isNotEmpty(apiJsItem.initTime))
                                    jsItem.initTime = apiJsItem.initTime;
                                if (StringUtils.isNotEmpty(apiJsItem.totalTime))
                                    jsItem.totalTime = apiJsItem.totalTime;

                                jsItem.fmpTiming = apiJsItem.fmpTiming;

                            }
                        }
                    }
                    // pingbackSent marks an item as reported, so later calls skip it. Items left
                    // over when the cap is hit stay unsent and are picked up on the next call.
                    if (!jsItem.pingbackSent) {
                        LIMIT--;
                        sendPingback(jsItem);
                        jsItem.pingbackSent = true;
                        if (!needUpload) {
                            // needUpload latches: once one sent item's totalTime exceeds the
                            // duration limit, the rest are not checked, and the log upload runs at
                            // most once per call.
                            needUpload = isDurationOverLimit(jsItem.totalTime);
                        }
                    }

                    if (LIMIT <= 0) {
                        break;
                    }
                }
                if (needUpload) {
                    try {
                        uploadXlog();
                    } catch (Exception e) {
                        ExceptionLogger.logException(e);
                    }
                }
            }
        }

        // A second pass reports cached items from UriCache under its own cap of 10. It is gated
        // only by the exception-upload switch, independent of the pingback gate above.
        if (WebApmConfig.getInstance().isExceptionUploadEnabled()) {
            Map<String, JsItem> urlMap = UriCache.getInstance().getRawMap();
            if (urlMap != null && urlMap.size() > 0) {
                int cacheLimit = 10;
                Collection<JsItem> values = urlMap.values();
                for (JsItem jsItem : values
                        ) {
                    if (!jsItem.pingbackSent) {
                        cacheLimit--;
                        sendPingback(jsItem);
                        jsItem.pingbackSent = true;
                    }

                    if (cacheLimit <= 0) {
                        break;
                    }
                }

            }
        }
    }

    // 上传日志，最多上传三次
    private static void uploadXlog() {

        // With the static counter, a process triggers at most three uploads however often
        // sendPingbacks finds a slow page.
        if (uploadCount >= 3) {
            return;
        }
        uploadCount++;
        // Flushes buffered log lines before scheduling the upload, which runs one second later on
        // the job scheduler.
        QyXlog.flush();
        JobScheduler2.postDelayed(new Runnable() {

            @Override
            public void run() {
                LogUploader.getInstance().uploadLogs("", 1, 10, new LogUploader.Callback() {
                });
            }
        }, 1000L, "WebView Upload XLog");
    }

    /**
     * Flattens one item into the report fields. Long text is clipped to 300 characters (3000 for
     * error_msg), and timing strings become longs with 0 for unparseable values.
     */
    private static HashMap<String, Object> buildPingbackMap(JsItem item) {
        if (item == null) {
            return null;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            // An UnsupportedEncodingException from either call is logged, and the device fields
            // added up to that point remain in the map.
            hashMap.put("model", java.net.URLDecoder.decode(DeviceUtil.getModelName(), "UTF-8"));
            hashMap.put("brand", java.net.URLEncoder.encode(DeviceUtil.getBrandModel(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger2.exception(logTag, e);
        }
        hashMap.put("", DeviceUtil.getOsRelease());
        hashMap.put("eschm", item.entryScheme);
        hashMap.put("entra", emptyIfPipes(item.entrance));
        hashMap.put("adtype", item.adType);
        // Reported as "1" or "0" depending on AppContext.enabled.
        hashMap.put("mproc", AppContext.enabled ? "1" : "0");
        hashMap.put("sttime", item.startTime);
        hashMap.put("entime", item.endTime);
        hashMap.put("url", clipTo300Chars(item.url));

        hashMap.put("durl", clipTo300Chars(item.downloadUrl));
        hashMap.put("derr", clipTo300Chars(item.downloadError));
        hashMap.put("dlog", trimDlogList(item.downloadLog));
        hashMap.put("url302", trimUrlList(item.redirectUrls));
        hashMap.put("api", joinList(item.apiList));
        hashMap.put("reqres", clipTo300Chars(item.requestResources));
        hashMap.put("resltm", clipTo300Chars(item.resLoadTime));
        hashMap.put("", clipTo300Chars(item.extraInfo));
        hashMap.put("", parseLongOrZero(item.totalTime));
        hashMap.put("", parseLongOrZero(item.requestStartTime));
        hashMap.put("", parseLongOrZero(item.requestEndTime));
        hashMap.put("", parseLongOrZero(item.domReadyTime));
        hashMap.put("restm", parseLongOrZero(item.responseTime));
        hashMap.put("", parseLongOrZero(item.domLoadTime));
        hashMap.put("whitm", parseLongOrZero(item.whiteScreenTime));
        hashMap.put("", parseLongOrZero(item.scriptLoadTime));
        hashMap.put("ititm", parseLongOrZero(item.initTime));
        hashMap.put("wvitm", parseLongOrZero(item.webViewInitTime));
        hashMap.put("httperr", item.httpError);
        hashMap.put("htmlerr", joinList(item.htmlErrors));
        hashMap.put("long_res_t", parseLongOrZero(item.longResponseTime));
        // host is derived from sourceUrl and is "" when the URL has no host.
        hashMap.put("host", extractHost(item.sourceUrl));
        hashMap.put("surl", item.sourceUrl);
        hashMap.put("reflag", item.retryFlag);
        hashMap.put("refail", item.retryFail);
        hashMap.put("retryt", item.retryTimes);
        hashMap.put("first_screen", item.firstScreenTime);
        hashMap.put("tscheme", item.targetScheme);
        hashMap.put("ispwa", DelegateUtil.getInstance().isPwa() ? 1 : 0);
        hashMap.put("hitcache", item.hitCache);

        // precache is 1 when the source URL is among the JS bridge worker tasks, otherwise 0.
        if (JsBridgeState.workerTasks.contains(item.sourceUrl)) {
            hashMap.put("precache", 1);
        } else {
            hashMap.put("precache", 0);
        }
        hashMap.put("hitsmche", item.hitSmCache);
        hashMap.put("hitnum", item.hitNum);
        hashMap.put("fmp_timing", item.fmpTiming);
        hashMap.put("pre_template", item.preTemplate);
        hashMap.put("is_http", item.isHttp);
        hashMap.put("native_player", item.nativePlayer);
        hashMap.put("exception_type", item.exceptionType);
        hashMap.put("error_msg", clipToLength(item.errorMessage, 3000));
        hashMap.put("res_url", item.resourceUrl);
        hashMap.put("res_type", item.fileExtension);
        Logger2.debug("QYWebDependent", "send apmpingback hashmap=" + hashMap);
        return hashMap;
    }



    /**
     * A URL counts as a redirect only when a web view exists, the URL equals the last pager URL
     * and the web view reports a possible redirect. url must be non-null because equals is called
     * on it.
     */
    public static boolean isRedirectingUrl(QYWebviewCorePanel panel, String url) {
        return panel.getWebview() != null &&
                url.equals(panel.getLastPagerUrl()) &&
                panel.getWebview().isMayBeRedirect();
    }

    /**
     * Returns "" when the host is not accepted or merchId is missing; otherwise it returns the
     * routing JSON with trigger "3".
     */
    private static String buildMerchShareParams(String originalUrl) {
        final Uri uri = parseAllowedUri(originalUrl);
        if (uri == null) {
            return "";
        }
        final String merchId = uri.getQueryParameter("merchId");
        if (TextUtils.isEmpty(merchId)) {
            return "";
        }

        // Produces a query-style string that skips empty values, for example
        // "merchId=123&scene=live&ecchannel=a".
        final StringBuilder bizDynamicParams = new StringBuilder();
        appendParam(bizDynamicParams, "merchId", merchId);
        appendParam(bizDynamicParams, "scene", uri.getQueryParameter("scene"));
        appendParam(bizDynamicParams, "streamerId", uri.getQueryParameter("streamerId"));
        appendParam(bizDynamicParams, "", uri.getQueryParameter(""));
        appendParam(bizDynamicParams, "ecchannel", uri.getQueryParameter("ecchannel"));
        appendParam(bizDynamicParams, "tradescene", uri.getQueryParameter("tradescene"));
        // adImpressionId is preferred and impress_id is the fallback; when both are empty, nothing
        // is appended.
        final String adImpressionId = firstNonEmpty(uri.getQueryParameter("adImpressionId"),
                uri.getQueryParameter("impress_id"));
        appendParam(bizDynamicParams, "adImpressionId", adImpressionId);
        appendParam(bizDynamicParams, "", uri.getQueryParameter(""));

        final StringBuilder bizStatistics = new StringBuilder();
        appendParam(bizStatistics, "",
                firstNonEmpty(uri.getQueryParameter(""),
                        uri.getQueryParameter("source")));
        appendParam(bizStatistics, "", uri.getQueryParameter(""));
        appendParam(bizStatistics, "", uri.getQueryParameter(""));
        return buildEcommerceJson("3", bizDynamicParams.toString(), bizStatistics.toString());
    }

    /**
     * Same shape as the merch route, but it requires a room id taken from the first non-empty of
     * two parameters and uses trigger "1".
     */
    private static String buildLiveShareParams(String originalUrl) {
        final Uri uri = parseAllowedUri(originalUrl);
        if (uri == null) {
            return "";
        }
        final String roomId = firstNonEmpty(uri.getQueryParameter(""), uri.getQueryParameter("room_id"));
        if (TextUtils.isEmpty(roomId)) {
            return "";
        }

        final StringBuilder bizDynamicParams = new StringBuilder();
        appendParam(bizDynamicParams, "room_id", roomId);
        appendParam(bizDynamicParams, "ecchannel", uri.getQueryParameter("ecchannel"));
        appendParam(bizDynamicParams, "tradescene", uri.getQueryParameter("tradescene"));
        appendParam(bizDynamicParams, "", uri.getQueryParameter(""));

        final StringBuilder bizStatistics = new StringBuilder();
        appendParam(bizStatistics, "",
                firstNonEmpty(uri.getQueryParameter(""),
                        uri.getQueryParameter("source")));
        appendParam(bizStatistics, "", uri.getQueryParameter(""));
        appendParam(bizStatistics, "", uri.getQueryParameter(""));
        appendParam(bizStatistics, "anchor_id", uri.getQueryParameter("anchor_id"));
        appendParam(bizStatistics, "", uri.getQueryParameter(""));
        appendParam(bizStatistics, "", uri.getQueryParameter(""));
        appendParam(bizStatistics, "recept", uri.getQueryParameter("recept"));
        appendParam(bizStatistics, "r_area", uri.getQueryParameter("r_area"));
        appendParam(bizStatistics, "", uri.getQueryParameter(""));
        return buildEcommerceJson("1", bizDynamicParams.toString(), bizStatistics.toString());
    }

    // 构建电商路由参数的json
    private static String buildEcommerceJson(String trigger, String bizDynamicParams, String bizStatistics) {
        // Builds a root object whose biz_params is a nested object carrying the dynamic and
        // statistics strings. For example, the live route yields biz_dynamic_params
        // "room_id=9&ecchannel=a". Null strings become "".
        final JSONObject root = new JSONObject();
        final String bizId = "26";
        final String bizPlugin = "";
        final JSONObject params = new JSONObject();
        try {
            root.put("", bizId);
            root.put("biz_plugin", bizPlugin);
            params.put("", trigger);
            params.put("biz_params", "");
            params.put("biz_dynamic_params", bizDynamicParams != null ? bizDynamicParams : "");
            params.put("biz_extend_params", "");
            params.put("biz_statistics", bizStatistics != null ? bizStatistics : "");
            root.put("biz_params", params);
            return root.toString();
        } catch (JSONException e) {
            Logger2.error(logTag, "build ecommerce reg error", e);
            return "";
        }
    }

    /**
     * Returns the first argument that is neither null nor empty, and null when there is none, so
     * callers treat the pair as absent.
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) {
            return null;
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Skips pairs with an empty key or value and inserts "&" only between pairs. Appending "b"="2"
     * to "a=1" gives "a=1&b=2". Values are appended as given.
     */
    private static void appendParam(StringBuilder sb, String key, String value) {
        if (sb == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append("&");
        }
        sb.append(key).append("=").append(value);
    }

    /**
     * A goods-share URL needs an accepted host, an exact path of /h5/goods-share or
     * /h5/merch/detail, and a non-empty merchId.
     */
    private static boolean isShareGoodsUrl(String url) {
        final Uri uri = parseAllowedUri(url);
        if (uri == null) {
            return false;
        }
        String path = uri.getPath();
        if (!TextUtils.equals(path, "/h5/goods-share") && !TextUtils.equals(path, "/h5/merch/detail")) {
            return false;
        }
        return !TextUtils.isEmpty(uri.getQueryParameter("merchId"));
    }

    /**
     * A live-share URL needs an accepted host, the exact path /h5/live-share and a non-empty value
     * for its required query parameter.
     */
    private static boolean isLiveShareUrl(String url) {
        final Uri uri = parseAllowedUri(url);
        if (uri == null) {
            return false;
        }
        if (!TextUtils.equals(uri.getPath(), "/h5/live-share")) {
            return false;
        }
        return !TextUtils.isEmpty(uri.getQueryParameter(""));
    }

    /**
     * Redirect URLs arrive comma-terminated. "a,b," becomes "a,b", a lone "," becomes "", and
     * anything over 300 characters is cut to 300 plus "..." (303 in total).
     */
    private static String trimUrlList(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        if (url.equals(",")) {
            return "";
        } else {
            if (url.endsWith(",")) {
                url = url.substring(0, url.length() - 1);
            }
            return url.length() > 300 ? url.substring(0, 300) + "..." : url;
        }
    }

    /**
     * 去掉首尾的 ","
     */
    private static String trimDlogList(String dlog) {
        // Removes at most one comma at each end, so ",a,b," gives "a,b". The result is clipped to
        // 300 characters without an ellipsis.
        if (StringUtils.isEmpty(dlog)) {
            return "";
        }
        if (dlog.equals(",")) {
            return "";
        } else {
            if (dlog.startsWith(",")) {
                dlog = dlog.substring(1, dlog.length());
            }
            if (dlog.endsWith(",")) {
                dlog = dlog.substring(0, dlog.length() - 1);
            }
            return clipTo300Chars(dlog);
        }

    }

    /**
     * An entrance of "||" is reported as empty.
     */
    private static String emptyIfPipes(String value) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        if (value.equals("||")) {
            return "";
        }
        return value;
    }

    public static List<String> getTrustedHostSuffixes() {
        return trustedHostSuffixes;
    }

    /**
     * The config switch is inverted: the feature is on unless the native widget is switched off.
     */
    public static boolean isNativeFeatureOn() {
        return !AppConfig.isNativeWidgetOff();
    }

    private static boolean isConvertWebToNativeVideo() {
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.isConvertWebToNativeVedio();
        }
        return false;
    }

    /**
     * Returns true only when the current process name exactly equals one of the comma-separated
     * configured names. Empty entries such as the middle of "a,,b" are skipped, and an unknown
     * process name returns false.
     */
    public static boolean isCurrentProcessListed(Context context) {

        String[] allowedPkgs = getAllowedPackages(context);
        if (allowedPkgs.length == 0) {
            return false;
        }
        if (StringUtils.isEmpty(QyContext.getCurrentProcessName(context))) {
            return false;
        }
        for (String pkg : allowedPkgs) {
            if (!StringUtils.isEmpty(pkg) && QyContext.getCurrentProcessName(context).equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty array for missing config so the caller can return false. String.split drops
     * trailing empty entries, so "a,b," yields two names.
     */
    private static String[] getAllowedPackages(Context context) {
        String config = AppConfig.getAllowedProcesses();
        if (StringUtils.isEmpty(config)) {
            return new String[0];
        }
        return config.split(",");

    }

    /**
     * Works only when the host activity is the web container, because that activity holds the
     * in-flight flag.
     */
    private static void fetchFaviconAndShare(final QYWebviewCorePanel panel, final String from) {
        if (!(panel.mHostActivity instanceof QYWebContainer)) {
            return;
        }
        // The flag blocks a second favicon request while one is pending. The callback clears it
        // first, so later share attempts are allowed even if this one bails out.
        if (((QYWebContainer) panel.mHostActivity).isRestrictedFlag()) {
            Logger2.info(logTag, "IsGettingShareData, ignore the request");
            return;
        }

        ((QYWebContainer) panel.mHostActivity).setRestrictedFlag(true);
        ShareDataFetcher.getInstance().getFaviconByUrl(panel.getCurrentUrl(), new ShareDataFetcher.FaviconCallback() {

            @Override
            public void onFaviconUrl(String iconUrl) {
                ((QYWebContainer) panel.mHostActivity).setRestrictedFlag(false);
                // The stored share item and the popup are checked again here because either can be
                // gone when the fetch completes.
                if (panel.getWebViewShareItem() == null || panel.getSharePopWindow() == null) {
                    Logger2.warn(getLogTag(), "getFaviconByUrl response activity is null");
                    return;
                }

                if (!StringUtils.isEmpty(iconUrl)) {
                    panel.getWebViewShareItem().setImgUrl(iconUrl);
                }

                Logger2.info(getLogTag(), "iconUrl = ", iconUrl);

                // runOnUiThread hands the popup callback to the activity's main thread.
                panel.mHostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        panel.getSharePopWindow().onResult(panel.getWebViewShareItem(), from);
                    }
                });
            }
        });
    }

    /**
     * Returns "" for null input or a URL without a host, never null.
     */
    private static String extractHost(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                if (StringUtils.isEmpty(uri.getHost())) {
                    return "";
                }
                return uri.getHost();
            }
        }
        return "";
    }

    /**
     * The container's navigation title is preferred, then the web view's page title. The result is
     * null when neither is available.
     */
    private static String getShareTitle(final QYWebviewCorePanel panel) {
        String title = null;
        if (panel != null && panel.mHostActivity != null) {
            if (panel.mHostActivity instanceof QYWebContainer && ((QYWebContainer) panel.mHostActivity).getNavigation() != null && ((QYWebContainer) panel.mHostActivity).getNavigation().getTitleTextView() != null) {
                title = ((QYWebContainer) panel.mHostActivity).getNavigation().getTitleText();
            } else if (panel.getWebview() != null) {
                title = panel.getWebview().getTitle();
            }
        }
        return title;
    }



    /**
     * 去掉query 只保留地址
     */
    public static String stripUrlQuery(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        try {
            java.net.URI uri = new java.net.URI(url);
            java.net.URI uriWithoutQuery = new java.net.URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, null);
            Logger2.debug(getLogTag(), "getSingleUrl() : uriWithoutQuery=" + uriWithoutQuery);
            return uriWithoutQuery.toString();
        } catch (URISyntaxException e) {
            Logger2.error(getLogTag(), "url invalid", e);
            Logger2.debug(getLogTag(), "getSingleUrl() : originalUrl=" + url);
            return url;
        }

    }

    /**
     * Joins entries with commas and removes the final comma: ["a","b"] gives "a,b,", then "a,b".
     * An empty list gives "". The result is clipped to 300 characters.
     */
    private static String joinList(List<String> apis) {
        StringBuilder sb = new StringBuilder();
        for (String string : apis) {
            sb.append(string);
            sb.append(",");
        }
        String result = sb.toString();
        if (result.length() > 2) {
            result = result.substring(0, result.length() - 1);
        }
        return clipTo300Chars(result);
    }

    public static void handleRedirect(QYWebviewCorePanel webviewCorePanel) {
        // A current URL with a fragment first steps back one history entry.
        if (webviewCorePanel.getCurrentPagerUrl() != null && webviewCorePanel.getCurrentPagerUrl().contains("#")) {
            Logger2.info(logTag, "handleRedirect has #");
            webviewCorePanel.goBack();
        }

        // In the web container, the back press is then handled with the container's close-on-back
        // setting.
        if (webviewCorePanel.mHostActivity instanceof QYWebContainer) {
            ((QYWebContainer) webviewCorePanel.mHostActivity).handleBackPress(((QYWebContainer) webviewCorePanel.mHostActivity).isCloseOnBack());
        }
        Logger2.info(logTag, "handleRedirect go back");
    }

    /**
     * The last path segment of a url, without query or fragment: "https://h/a/b.html?x=1" gives
     * "b.html"; a url without a path gives its host.
     */
    public static String getUrlSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String segment = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(segment)) {
            return segment;
        }
        // Returns "" when the URL has neither a last path segment nor a host.
        return uri.getHost() == null ? "" : uri.getHost();
    }
}

/*
 * Serves requests for the JS bridge SDK from local script instead of the network. intercept first
 * checks the request URL against three SDK locations. It then picks a source: the path of a
 * "webview"/"jssdk" bundle entry when the hotfix switch is on and that file exists, otherwise the
 * packaged webview.js asset. When shouldSample accepts the current page, it appends the
 * fmp_timing.js asset to that source. The page URL comes from the bridge given to setBridge and
 * falls back to the value passed to setPageUrl; setFmpTimingDisabled overrides sampling entirely.
 */
package webview.hooks;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webview.WebBridge;
import com.velreren.video.child.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import bundle.BundleManager;
import bundledata.ConfigEntry;
import web.switches.AppConfig;
import passport.util.ExceptionLogger;
import org.velreren.basecore.utils.FileUtils;
import logging.Logger2;
import webevent.ResourceInterceptor;
import webevent.ResourceRequest;

public class JsSdkInterceptor implements ResourceInterceptor, com.iqiyi.webview.BridgeAware {

    private WebBridge bridge;

    private String pageUrl;

    /**
     * When true, intercept never appends fmp_timing.js, even for a whitelisted host that wins the
     * random draw.
     */
    private boolean fmpTimingDisabled = false;

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * 判断给定 URL 的域名是否在采集白名单中。
     * 支持精确匹配和以 . 开头的后缀匹配（匹配所有子域名）。
     */
    private static boolean matchesSampleHost(String url) {
        if (StringUtils.isEmpty(url)) return false;
        String host = StringUtils.getHost(url);
        if (StringUtils.isEmpty(host)) return false;

        // The whitelist is one comma-separated string read from config; an empty value means no
        // host is ever sampled.
        String whitelist = web.switches.AppConfig.getFmpHostWhite();
        if (StringUtils.isEmpty(whitelist)) return false;

        // Entries are not trimmed, so a space after a comma becomes part of the next entry and
        // that entry then matches nothing.
        String[] entries = whitelist.split(",");
        if (StringUtils.isNotEmpty(host)) {
            for (String entry : entries) {
                // An entry starting with "." is a suffix rule: ".site.example" matches
                // "a.site.example" and "b.a.site.example" but not "site.example" itself. Other
                // entries need an exact host match.
                if (entry.startsWith(".")) {
                    if (host.endsWith(entry)) return true;
                } else {
                    if (host.equals(entry)) return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前页面 URL，优先取 bridge 的实时 URL，兜底用 setPageUrl 设置的 pageUrl。
     */
    private String getCurrentUrl() {
        // The live bridge URL wins only when it is non-empty. Before the bridge reports a URL, the
        // value from setPageUrl is used, which may be null.
        if (bridge != null && !StringUtils.isEmpty(bridge.getUrl())) {
            return bridge.getUrl();
        }
        return pageUrl;
    }

    /**
     * 判断给定 URL 是否命中 FMP 采样条件（域名白名单 + 概率采样双重判断）。
     * @param url 要判断的 URL
     * @return true 表示该 URL 应进行 FMP 采集
     */
    public static boolean shouldSample(String url) {
        if (!matchesSampleHost(url)) return false;

        // With rate 0 or below, no request is sampled; with 1 or above, every whitelisted request
        // is. A rate of 0.25 lets about a quarter of calls through, because nextDouble returns
        // values in [0, 1).
        double rate = web.switches.AppConfig.getFmpTimingRate();
        if (rate <= 0) return false;
        if (rate >= 1) return true;

        // A fresh draw happens on every call, so repeated requests from the same page can get
        // different answers.
        return new Random().nextDouble() <= rate;
    }

    // 将 jssdk 请求替换为本地脚本
    @Override
    public WebResourceResponse intercept(WebView view, ResourceRequest request) {
        String url = StringUtils.nullToEmpty(request.getUrl());
        Context context;
        // The context is used both for the bundle lookup and for the asset reads. The bridge's
        // context is preferred over the WebView's.
        if (bridge != null) {
            context = bridge.getContext();
        } else {
            context = view.getContext();
        }
        WebResourceResponse webResourceResponse = null;
        // Only these three SDK locations are replaced. Any other URL returns null, so the request
        // continues normally.
        if (url.contains("statics-web.site.example/common/jssdk/appJsBridge")
                || url.contains("static.site.example/js/common/appJsBridge")
                || url.contains("static-d.site.example/webplatform/jssdk/app")) {
            try {
                InputStream inputStream;
                String destPath = "";
                // destPath stays empty unless the switch is on and a bundle entry has a non-empty
                // path; the first such entry wins. Lookup failures are logged and fall through to
                // the asset.
                if (AppConfig.isJssdkHotfixOpen()) {
                    //从通道拉取离线包
                    try {
                        List<ConfigEntry> result = BundleManager.getInstance(context).findBundles("webview","jssdk");
                        if (result != null && !result.isEmpty()) {
                            for(ConfigEntry entry : result) {
                                if(StringUtils.isNotEmpty(entry.getPath())){
                                    destPath = entry.getPath();
                                    break;
                                }
                            }

                        }
                    } catch (Exception e) {
                        ExceptionLogger.log(e);
                    }
                }

                // Sampling is decided once per request. The same answer drives both the script
                // content and the JsItem marking below.
                boolean shouldCollect = !fmpTimingDisabled && shouldSample(getCurrentUrl());

                // A bundle path whose file is missing on disk is ignored, and the packaged
                // webview.js is used instead.
                if (StringUtils.isNotEmpty(destPath) && new File(destPath).exists()) {
                    if (shouldCollect) {
                        // Both scripts are read fully into memory and joined into one script, with
                        // the timing code placed after the SDK code.
                        String jsContent = FileUtils.readFile(destPath)
                                + FileUtils.readAsset(context, "fmp_timing.js");
                        inputStream = new ByteArrayInputStream(jsContent.getBytes());
                    } else {
                        // Without timing, the bundle file is streamed directly rather than read
                        // into memory.
                        inputStream = new FileInputStream(destPath);
                    }
                } else {
                    if (shouldCollect) {
                        String jsContent = FileUtils.readAsset(context, "webview.js")
                                + FileUtils.readAsset(context, "fmp_timing.js");
                        inputStream = new ByteArrayInputStream(jsContent.getBytes());
                    } else {
                        inputStream = context.getAssets().open("webview.js");
                    }
                }

                // Every branch ends here. The headers let any origin load the script and expose
                // Content-Length to page scripts.
                webResourceResponse = new WebResourceResponse("application/x-javascript", "utf-8", inputStream);
                HashMap<String, String> map = new HashMap<>();
                map.put("Access-Control-Allow-Origin", "*");
                map.put("access-control-allow-headers", "*");
                map.put("access-control-expose-headers", "Content-Length");
                webResourceResponse.setResponseHeaders(map);

                // 已注入 fmp_timing.js 时标记对应的 JsItem
                if (shouldCollect && bridge != null) {
                    String webviewUrl = bridge.getUrl();
                    app.calendar.JsItem jsItem = DelegateUtil.getInstance().getjssdkJsItemFromMap(webviewUrl);
                    if (jsItem != null && jsItem.jssdkState < 0) {
                        jsItem.jssdkState = -100;
                    }
                }
            } catch (IOException e) {
                // A failed file or asset read is logged and intercept returns null, letting
                // WebView fetch the original SDK URL.
                Logger2.error("LocalJsSdkInterceptor", "intercept fail");
            }
        }

        return webResourceResponse;
    }

    public void setFmpTimingDisabled(boolean disabled) {
        this.fmpTimingDisabled = disabled;
    }

    @Override
    public void setBridge(WebBridge bridge) {
        this.bridge = bridge;
    }
}

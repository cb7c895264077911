package webview.hooks;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.core.WebViewCore;
import com.velreren.video.child.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import webview.util.FileUtils2;
import passport.util.ExceptionLogger;
import app.net2.CachedFetcher;
import logging.Logger2;
import app.offlinepage.OfflinePageManager;
import webevent.ResourceInterceptor;
import webevent.ResourceRequest;

/**
 * PreloadTemplateInterceptor 在预加载模板的 WebView 中拦截模板 HTML 与 bundle 请求，返回本地模板或缓存内容。
 */
public class PreloadTemplateInterceptor implements ResourceInterceptor {

    /**
     * The caller supplies this set; it is only read here.
     */
    private final HashSet<String> preloadUrls;
    /**
     * Never reset, so each interceptor instance triggers at most one fallback reload.
     */
    private final AtomicBoolean fallbackTriggered = new AtomicBoolean(false);

    public PreloadTemplateInterceptor(HashSet<String> preloadUrls) {
        this.preloadUrls = preloadUrls;
    }

    private void addCorsHeaders(WebResourceResponse response) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Access-Control-Allow-Origin", "*");
        map.put("access-control-allow-headers", "*");
        map.put("access-control-expose-headers", "Content-Length");
        response.setResponseHeaders(map);
    }

    private void fallbackNormalLoad(final WebView webView) {
        // Views of other types return before the flag is touched, so they never consume the single
        // fallback.
        if (!(webView instanceof QYWebviewCore)) {
            return;
        }
        // compareAndSet lets only the first caller continue, even when several requests miss at
        // once.
        if (!fallbackTriggered.compareAndSet(false, true)) {
            Logger2.info("PreloadTemplateInterceptor", "fallbackNormalLoad skip, already triggered");
            return;
        }
        final QYWebviewCore core = (QYWebviewCore) webView;
        QYWebviewCorePanel panel = core.mHostPanel;
        final String realUrl = panel != null ? panel.getURL() : null;
        // The flag is already set at this point, so an empty panel URL gives up on fallback for
        // the life of this instance.
        if (StringUtils.isEmpty(realUrl)) {
            Logger2.info("PreloadTemplateInterceptor", "fallbackNormalLoad skip, realUrl empty");
            return;
        }
        // WebView methods must run on the main thread, so the reload is posted there instead of
        // running on the intercepting thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The preload flag is cleared before loadUrl, so intercept returns null for
                    // the reloaded page and it loads normally.
                    core.setPreloadTemplate(false);
                    Logger2.info("PreloadTemplateInterceptor", "fallbackNormalLoad reload, realUrl=", realUrl);
                    core.loadUrl(realUrl);
                } catch (Throwable t) {
                    ExceptionLogger.logThrowable(t);
                }
            }
        });
    }

    @Override
    public WebResourceResponse intercept(WebView view, ResourceRequest request) {
        // Ordinary pages pass straight through; every tier below applies only while the view is in
        // preload-template mode.
        if (!(view instanceof WebViewCore) || !((WebViewCore) view).isPreloadTemplate()) {
            return null;
        }
        String url = request.getUrl();

        // Template HTML is served only for URLs in the caller's set that OfflinePageManager also
        // agrees to intercept.
        if (preloadUrls != null && !preloadUrls.isEmpty() && preloadUrls.contains(url)
                && OfflinePageManager.getInstance().shouldIntercept(url)) {
            try {
                // Before the template has loaded, the generic template HTML is served. Afterwards,
                // the page's own HTML with injected resources is served.
                if (!((WebViewCore) view).isPreloadTemplateLoaded()) {
                    Logger2.info("PreloadTemplateInterceptor", "intercept raw template html, url=", url);
                    WebResourceResponse response = new WebResourceResponse("text/html", "utf-8",
                            new ByteArrayInputStream(CachedFetcher.getInstance().fetchBytes(
                                    "https://pages.site.example/app/offline/noRuntimeTemplate.html")));
                    addCorsHeaders(response);
                    return response;
                }
                Logger2.info("PreloadTemplateInterceptor", "intercept template html with bundle, url=", url);
                String localHtml = OfflinePageManager.getInstance().injectResources(url);
                if (StringUtils.isNotEmpty(localHtml)) {
                    WebResourceResponse response = new WebResourceResponse("text/html", "utf-8",
                            new ByteArrayInputStream(localHtml.getBytes()));
                    addCorsHeaders(response);
                    return response;
                }
                // An empty injection result or an exception does not return null. Control falls
                // through to the bundle and cache tiers below.
                Logger2.info("PreloadTemplateInterceptor", "intercept template html with bundle failed, localHtml empty, url=", url);
            } catch (Exception e) {
                ExceptionLogger.log(e);
                Logger2.info("PreloadTemplateInterceptor", "intercept template html exception, url=", url, ", err=", e.toString());
            }
        }

        if (OfflinePageManager.getInstance().containsEntry(url)) {
            try {
                String bundleUrl = OfflinePageManager.getInstance().getLocalPath(url);
                // An entry without a local path returns null without triggering the fallback
                // reload.
                if (StringUtils.isEmpty(bundleUrl)) {
                    Logger2.info("PreloadTemplateInterceptor", "intercept local bundle skip, bundleUrl empty, localUrl=", url);
                    return null;
                }
                byte[] bytes = CachedFetcher.getInstance().getCachedBytes(bundleUrl, true);
                if (bytes == null) {
                    // A bundle missing from the cache abandons preload. The reload is posted, and
                    // this request returns null and goes to the network.
                    Logger2.info("PreloadTemplateInterceptor", "intercept local bundle miss, bundleBytes null, abandon preload, localUrl=", url, ", bundleUrl=", bundleUrl);
                    fallbackNormalLoad(view);
                    return null;
                }
                // Common scripts come first and the bundle last. For example, scripts [a, b] and
                // bundle c give the bytes a+b+c; a common script that fails to fetch is skipped.
                List<String> commonJsUrls = OfflinePageManager.getInstance().getScripts(url);
                if (commonJsUrls != null && !commonJsUrls.isEmpty()) {
                    // 公共 js 在前，bundle 在后，拼接成一个脚本
                    List<byte[]> list = new ArrayList<>();
                    for (String commonJsUrl : commonJsUrls) {
                        byte[] commonBytes = CachedFetcher.getInstance().fetchBytes(commonJsUrl);
                        if (commonBytes != null) {
                            list.add(commonBytes);
                        }
                    }
                    list.add(bytes);
                    bytes = FileUtils2.concatBytes(list);
                }
                Logger2.info("PreloadTemplateInterceptor", "intercept local bundle hit, localUrl=", url,
                        ", bundleUrl=", bundleUrl, ", commonJsCount=",
                        String.valueOf(commonJsUrls == null ? 0 : commonJsUrls.size()), ", bytes=",
                        String.valueOf(bytes.length));
                WebResourceResponse response = new WebResourceResponse("application/x-javascript", "utf-8",
                        new ByteArrayInputStream(bytes));
                addCorsHeaders(response);
                return response;
            } catch (Exception e) {
                // Exceptions in this tier are logged and fall through to the generic cache lookup.
                ExceptionLogger.log(e);
                Logger2.info("PreloadTemplateInterceptor", "intercept local bundle exception, localUrl=", url, ", err=", e.toString());
            }
        }

        // The last tier serves any cached bytes for the exact request URL, and always labels them
        // as JavaScript.
        byte[] bytes = CachedFetcher.getInstance().getCachedBytes(url, false);
        if (bytes != null) {
            Logger2.info("PreloadTemplateInterceptor", "intercept cache bundle hit, url=", url, ", bytes=", String.valueOf(bytes.length));
            WebResourceResponse response = new WebResourceResponse("application/x-javascript", "utf-8",
                    new ByteArrayInputStream(bytes));
            addCorsHeaders(response);
            return response;
        }

        // Reached when every tier misses, leaving the request to WebView.
        return null;
    }
}

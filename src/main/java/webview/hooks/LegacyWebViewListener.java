/*
 * Adapts page-event callbacks to the panel's CustomWebViewClient. Resource interception, load,
 * start and finish events are forwarded to that client, while progress and title updates go to the
 * panel. On page load, scripts are injected through the bridge that pass JS errors and timing data
 * to a collector object, plus a hook script for allowed URLs. Error callbacks either reload a
 * panel-marked URL over http after 200 ms, or record main-frame and sub-resource failures on
 * JsItem entries. setBridge must run before page-loaded or HTTP-error events, since both
 * dereference the bridge.
 */
package webview.hooks;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import logging.Logger2;

import app.calendar.JsItem;
import app.util.WebRequestAdapter;
import app.webview2.WebViewHooks;

import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.interactive.CustomWebViewClient;
import com.iqiyi.webcontainer.model.JSTimingExceptionType;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.BridgeAware;
import com.iqiyi.webview.WebBridge;

import app.cupid.UriCache;
import webevent.PageEventAdapter;
import webevent.ResourceError;
import webevent.ResourceInterceptor;
import webevent.ResourceRequest;
import webview.qos.report.QosHelper;
import webview.util.UrlSchemeUtils;
import webview.util.WebApmConfig;

public class LegacyWebViewListener extends PageEventAdapter implements
        ResourceInterceptor,
        BridgeAware {

    private final QYWebviewCorePanel panel;
    private final CustomWebViewClient interactiveListener;
    private WebBridge bridge;

    /**
     * Reads the client once and keeps it, so a client set on the panel later is not seen. The
     * panel must be non-null here even though later methods check it.
     */
    public LegacyWebViewListener(QYWebviewCorePanel panel) {
        this.panel = panel;
        this.interactiveListener = panel.getWebViewClient();
    }

    @Override
    public WebResourceResponse intercept(WebView webView, ResourceRequest request) {
        // Converts the request with WebRequestAdapter into the type the client expects; the
        // client's response, including null, is returned unchanged.
        return interactiveListener.shouldInterceptRequest(webView, WebRequestAdapter.adapt(request));
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        interactiveListener.onLoadResource(view, url);
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        // The first statement installs window.onerror, forwarding message, script, line, column
        // and stack to qyJsCollector.jserror. The next two send navigation timing and performance
        // entries. Each is wrapped in try/catch, so a page without the collector raises no script
        // error.
        bridge.eval("window.onerror = function(msg,script,line,col,error){try{window.qyJsCollector.jserror(msg,script,line,col,error.stack);}catch(e){}};"
                + "try{window.qyJsCollector.jstiming(window.location.href,JSON.stringify(window.performance.timing),JSON.stringify(window.performance.navigation));}catch(e){}"
                + "try{window.qyJsCollector.resourceTiming(window.location.href,JSON.stringify(window.performance.getEntries()));}catch(e){}");
        // The common hook script is injected only for URLs that WebViewHooks allows.
        if(WebViewHooks.isHookAllowed(url)){
            Logger2.debugObjects("LegacyWebViewListener","webview common hook eval!");
            bridge.eval(WebViewHooks.getHookScriptUrl());
        }

        // Forwarded after the scripts are evaluated, so the client learns of completion after
        // injection has been issued.
        interactiveListener.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        interactiveListener.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (panel != null) {
            panel.onProgressChange(newProgress);
        }
    }

    @Override
    public void onReceivedError(WebView webView, ResourceRequest request, ResourceError error) {
        Logger2.debugObjects("LegacyWebViewListener","onReceivedError in api 23 : error code = ", " = ", error.getErrorCode(), "error des =", error.getDescription());
        // Main-frame failures go to QoS with the panel's current pingback model regardless of the
        // retry decision below.
        if (request.isMainFrame() && panel != null) {
            QosHelper.reportFailure(panel.getCurrentPingbackModelWrapper());
        }
        // For a URL the panel marks for scheme replacement, its http form is reloaded on the main
        // thread 200 ms later. This branch skips the client callback and JsItem recording below.
        if (panel != null && panel.existReplaceHttpSchemeUrl(request.getUrl())) {
            final String httpUrl = UrlSchemeUtils.toHttp(request.getUrl());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (webView != null) {
                        webView.loadUrl(httpUrl);
                    }
                }
            }, 200);
        } else if (request.isMainFrame()) {
            // Only main-frame errors reach the client's onReceivedError. The page's JsItem, if
            // any, is then marked as a MAIN_RESOURCE failure with the error code as text and the
            // description.
            interactiveListener.onReceivedError(webView, error.getErrorCode(), error.getDescription(), request.getUrl());
            JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(request.getUrl());
            if (jsItem != null) {
                jsItem.timingExceptionType = JSTimingExceptionType.MAIN_RESOURCE.type;
                jsItem.errorCode = error.getErrorCode() + "";
                jsItem.errorDescription = error.getDescription();
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, ResourceRequest request, WebResourceResponse errorResponse) {
        int statusCode = errorResponse.getStatusCode();
        Logger2.debugObjects("LegacyWebViewListener","receice HttpError = " + statusCode);
        // A null page URL records nothing. A request URL equal to the page URL means the page
        // itself failed and is recorded as MAIN_RESOURCE. Any other URL is a sub-resource,
        // recorded only when exception upload is enabled.
        if (bridge.getUrl() != null) {
            if (bridge.getUrl().equals(request.getUrl())) {
                JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(bridge.getUrl());
                if (jsItem != null) {
                    jsItem.errorCode = statusCode + "";
                    jsItem.errorDescription = "HttpError";
                    jsItem.timingExceptionType = JSTimingExceptionType.MAIN_RESOURCE.type;
                }
            } else {
                if (WebApmConfig.getInstance().isExceptionUploadEnabled()) {
                    // Uses the cached entry for the resource URL; with no entry nothing is
                    // recorded. For example, a 404 on an image stores errorCode "404", the page
                    // URL and host, and extension "png".
                    JsItem jsItem = UriCache.getInstance().getRawEntry(request.getUrl());
                    if (jsItem != null) {
                        jsItem.pageUrl = bridge.getUrl();
                        jsItem.pageHost = UriCache.normalizeUri(bridge.getUrl());
                        jsItem.resourceUrl = request.getUrl();
                        jsItem.errorCode = statusCode + "";
                        jsItem.errorDescription = "HttpError";
                        jsItem.timingExceptionType = JSTimingExceptionType.OTHER_RESOURCE.type;
                        jsItem.fileExtension = MimeTypeMap.getFileExtensionFromUrl(request.getUrl());
                    }
                }
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (panel != null) {
            panel.onTitleChange(title);
        }
    }

    @Override
    public void setBridge(WebBridge bridge) {
        this.bridge = bridge;
    }


}

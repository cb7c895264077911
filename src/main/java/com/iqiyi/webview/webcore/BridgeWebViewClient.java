/*
 * Adapts WebViewClient callbacks for the bridge. URL navigations go first to the URL loading
 * listeners and then to bridge.launchIntent, which decides whether the WebView loads the URL.
 * Resource requests run through the bridge's interceptor chain until one interceptor answers. Page
 * start, finish, load and error events are wrapped in ResourceRequest and ResourceError and fanned
 * out to the page event adapters. SSL errors go to a single listener when one is registered.
 */
package com.iqiyi.webview.webcore;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

import webevent.PageEventAdapter;
import webevent.PingbackManager;
import webevent.ResourceError;
import webevent.ResourceInterceptor;
import webevent.ResourceRequest;
import webevent.SslErrorListener;
import webevent.UrlLoadingListener;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeImpl bridge;

    public BridgeWebViewClient(BridgeImpl bridge) {
        this.bridge = bridge;
    }

    /**
     * Listeners are told first. The result of launchIntent is returned as-is, and true tells the
     * WebView not to load the URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        dispatchUrlLoading(view, url == null ? null : url.toString());
        return bridge.launchIntent(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        dispatchUrlLoading(view, url);
        return bridge.launchIntent(Uri.parse(url));
    }

    /**
     * Iterates over a copy so listeners may add or remove listeners during dispatch. Each
     * listener's exception is caught and logged so one failure does not stop the rest.
     */
    private void dispatchUrlLoading(WebView webView, String url) {
        List<UrlLoadingListener> listeners = bridge.getUrlLoadingListeners();

        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        List<UrlLoadingListener> listenersCopy = new ArrayList<>(listeners);
        for (UrlLoadingListener listener : listenersCopy) {
            try {
                listener.onUrlLoading(webView, url);
            } catch (Exception e) {
                Logger2.logError("BridgeWebViewClient", e);
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        ResourceRequest resourceRequest = new ResourceRequest(url);
        List<ResourceInterceptor> interceptors = bridge.getRequestInterceptors();
        if (interceptors != null) {
            for (ResourceInterceptor interceptor : interceptors) {
                WebResourceResponse response = interceptor.intercept(view, resourceRequest);
                // sentinel response: stop intercepting and let the WebView load normally
                if (response == PingbackManager.SKIP_RESPONSE) {
                    return null;
                }
                if (response != null) {
                    return response;
                }
            }
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        ResourceRequest myRequest = new ResourceRequest(request.getUrl().toString(), request.getMethod(), request.isForMainFrame());

        List<ResourceInterceptor> interceptors = bridge.getRequestInterceptors();

        if (interceptors != null) {
            for (ResourceInterceptor interceptor : interceptors) {
                WebResourceResponse response = interceptor.intercept(view, myRequest);
                // Identity comparison with the same sentinel used by the string overload, so
                // interceptors after it are never asked.
                if (response == PingbackManager.SKIP_RESPONSE) {
                    return null;
                }
                if (response != null) {
                    return response;
                }
            }
        }
        return null;

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // bridge.reset runs before the adapters are notified of the new page.
        bridge.reset(url);

        if (bridge.getPageEventAdapters() != null) {
            for (PageEventAdapter adapter : bridge.getPageEventAdapters()) {
                adapter.onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (bridge.getPageEventAdapters() == null) {
            return;
        }

        // onPageLoaded is forwarded only when the view reports progress 100. Finish callbacks at
        // lower progress reach no adapter.
        if (view.getProgress() == 100) {
            for (PageEventAdapter adapter : bridge.getPageEventAdapters()) {
                adapter.onPageLoaded(view, url);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The legacy error callback supplies only the failing URL, so its ResourceRequest has no
        // method or main-frame flag, unlike the overload below.
        if (bridge.getPageEventAdapters() == null) {
            return;
        }
        ResourceRequest resourceRequest = new ResourceRequest(failingUrl);
        ResourceError resourceError = new ResourceError(errorCode, description);
        for (PageEventAdapter adapter : bridge.getPageEventAdapters()) {
            adapter.onReceivedError(view, resourceRequest, resourceError);
        }
    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (bridge.getPageEventAdapters() == null) {
            return;
        }
        ResourceRequest resourceRequest = new ResourceRequest(request.getUrl().toString(), request.getMethod(), request.isForMainFrame());
        ResourceError resourceError = new ResourceError(error.getErrorCode(), error.getDescription().toString());
        for (PageEventAdapter adapter : bridge.getPageEventAdapters()) {
            adapter.onReceivedError(view, resourceRequest, resourceError);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (bridge.getPageEventAdapters() == null) {
            return;
        }
        ResourceRequest resourceRequest = new ResourceRequest(request.getUrl().toString(), request.getMethod(), request.isForMainFrame());
        for (PageEventAdapter adapter : bridge.getPageEventAdapters()) {
            adapter.onReceivedHttpError(view, resourceRequest, errorResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A registered listener takes full charge of the handler and must proceed or cancel
        // itself. Without a listener, WebViewClient's default cancels the load.
        SslErrorListener sslErrorListener = bridge.getSslErrorListener();
        if (sslErrorListener != null) {
            sslErrorListener.onReceivedSslError(view, handler, error);
            return;
        }
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (bridge.getPageEventAdapters() == null) {
            return;
        }
        for (PageEventAdapter adapter : bridge.getPageEventAdapters()) {
            adapter.onLoadResource(view, url);
        }
    }
}

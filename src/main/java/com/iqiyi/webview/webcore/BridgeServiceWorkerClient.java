/*
 * Sends service worker resource requests through a WebViewClient's shouldInterceptRequest, paired
 * with a WebView, so worker fetches pass through the same interception as page fetches. Both are
 * held weakly. If either has been collected, or the request is null, the default
 * ServiceWorkerClient answer is returned.
 */
package com.iqiyi.webview.webcore;

import android.webkit.ServiceWorkerClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

public class BridgeServiceWorkerClient extends ServiceWorkerClient {

    private WeakReference<WebViewClient> clientRef;

    private WeakReference<WebView> viewRef;

    public BridgeServiceWorkerClient(WebViewClient client, WebView view) {
        this.clientRef = new WeakReference<>(client);
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        WebViewClient client = clientRef != null ? clientRef.get() : null;
        WebView view = viewRef != null ? viewRef.get() : null;
        if (client == null || view == null || request == null) {
            return super.shouldInterceptRequest(request);
        }

        return client.shouldInterceptRequest(view, request);
    }
}

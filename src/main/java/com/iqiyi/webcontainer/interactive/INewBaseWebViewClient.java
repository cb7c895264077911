/*
 * Gives every panel callback event a do-nothing default, so a subclass overrides only the events
 * it needs and inherits the rest unchanged. The class keeps no state, and its methods do not call
 * one another. The void events return at once. Only urlLoading and interceptRequest give the
 * caller a value: false and null.
 */
package com.iqiyi.webcontainer.interactive;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

/**
 * Empty implementation of {@link QYWebviewCorePanel.Callback}. It receives events from
 * {@code QYWebviewCorePanel} much like a {@code WebViewClient}; subclasses override only the
 * events they need.
 */
public class INewBaseWebViewClient implements QYWebviewCorePanel.Callback {
    /** {@inheritDoc} */
    @Override
    public void pageStarted(QYWebviewCorePanel panel, WebView webview, String url,
                            Bitmap favicon) {
    }

    /** {@inheritDoc} */
    @Override
    public void pageFinished(QYWebviewCorePanel panel, WebView webview, String url) {
    }

    /** {@inheritDoc} */
    @Override
    public void onProgressChange(QYWebviewCorePanel panel, int newProgress) {
    }

    /** {@inheritDoc} */
    @Override
    public void onTitleChange(QYWebviewCorePanel panel, String title) {
    }

    /** {@inheritDoc} */
    @Override
    public boolean urlLoading(QYWebviewCorePanel panel, WebView webView, String url) {
        // Every url gets false here. An override that handles only some urls can return false, or
        // call super, for the rest to keep this default.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void receivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    /** {@inheritDoc} */
    @Override
    public void receivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** {@inheritDoc} */
    @Override
    @Deprecated
    public void loadResource(WebView view, String url) {
    }

    /** {@inheritDoc} */
    @Override
    @Deprecated
    public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        // Returns null for every request, so no response of its own is supplied here. Only a
        // subclass that overrides this can hand back a response.
        return null;
    }

}

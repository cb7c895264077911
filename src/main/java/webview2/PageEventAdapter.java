/*
 * Base class with empty page callbacks for start, load, resource, title, progress and errors;
 * subclasses override only the events they need. Errors arrive as this package's ResourceRequest
 * and WebResourceError types rather than WebView's own.
 */
package webview2;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Default empty implementations of the page event callbacks.
 */
public abstract class PageEventAdapter {
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageLoaded(WebView webView, String url) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedError(final WebView webView, final ResourceRequest request,
                                final WebResourceError error) {
    }

    public void onReceivedHttpError(final WebView webView, final ResourceRequest request,
                                    WebResourceResponse response) {
    }
}

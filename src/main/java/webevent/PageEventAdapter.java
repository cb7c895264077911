package webevent;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * The page events the bridge's web view clients pass on; a listener overrides those it needs.
 */
public abstract class PageEventAdapter {

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    /** The page has finished loading (progress reached 100). */
    public void onPageLoaded(WebView webView, String url) {
    }

    public void onLoadResource(WebView webView, String url) {
    }

    public void onProgressChanged(WebView webView, int newProgress) {
    }

    public void onReceivedTitle(WebView webView, String title) {
    }

    public void onReceivedError(WebView webView, ResourceRequest request, ResourceError error) {
    }

    public void onReceivedHttpError(WebView webView, ResourceRequest request, WebResourceResponse errorResponse) {
    }
}

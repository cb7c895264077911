/*
 * On page start, clears the WebView's data value and records the URL; on page load, clears its
 * extra value.
 */
package webview.hooks;

import android.graphics.Bitmap;
import android.webkit.WebView;

import webview.WebViewHelper;

public class PageLifecycleLogger extends webevent.PageEventAdapter {
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        WebViewHelper.setWebViewData(webView, "");
        com.velreren.baselib.utils.UrlRecorder.record(url);
    }

    @Override
    public void onPageLoaded(WebView webView, String url) {
        WebViewHelper.setWebViewExtra(webView, "");
    }
}

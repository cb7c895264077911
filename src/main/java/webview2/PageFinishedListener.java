/*
 * Single-method listener receiving the WebView and URL when a page finishes.
 */
package webview2;

import android.webkit.WebView;

public interface PageFinishedListener {
    void onPageFinished(WebView view, String url);
}

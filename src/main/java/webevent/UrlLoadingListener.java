package webevent;

import android.webkit.WebView;

/**
 * Told of every url the page is about to load.
 */
public interface UrlLoadingListener {
    void onUrlLoading(WebView webView, String url);
}

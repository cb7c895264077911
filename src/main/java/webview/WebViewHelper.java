/*
 * Two static hooks that take a WebView and a URL; both bodies are empty.
 */
package webview;

import android.webkit.WebView;

public class WebViewHelper {

  public static void setWebViewData(WebView webview, final String url) {}

  public static void setWebViewExtra(WebView webview, final String url) {}
}

/*
 * Callback receiving a WebView's SSL error together with the SslErrorHandler that can proceed or
 * cancel.
 */
package webview2;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface SslErrorListener {
    void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);
}

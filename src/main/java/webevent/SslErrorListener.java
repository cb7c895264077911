package webevent;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Decides about a certificate error of the page; it owns the handler (proceed or cancel).
 */
public interface SslErrorListener {
    void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);
}

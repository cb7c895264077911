/*
 * Callback that may supply a WebResourceResponse for a given ResourceRequest.
 */
package webview2;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface ResourceInterceptor {
    WebResourceResponse shouldInterceptRequest(WebView view, ResourceRequest request);
}

package webevent;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Asked, in the order registered, for every resource the web view loads: the first response
 * given is served; null passes the request on; {@link PingbackManager#SKIP_RESPONSE} stops the
 * chain and lets the web view load the resource itself.
 */
public interface ResourceInterceptor {
    WebResourceResponse intercept(WebView webView, ResourceRequest request);
}

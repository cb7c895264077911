package webevent;

import android.webkit.WebResourceResponse;

/**
 * Markers shared by the bridge's request interceptors.
 */
public final class PingbackManager {

    /**
     * Returned by an interceptor to end the chain without a response of its own: the web view then
     * loads the resource itself.
     */
    public static final WebResourceResponse SKIP_RESPONSE = new WebResourceResponse(null, null, null);

    private PingbackManager() {
    }
}

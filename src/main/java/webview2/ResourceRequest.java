/*
 * Immutable holder of a request's URL, HTTP method and main-frame flag, all fixed at construction.
 * The URL-only constructor delegates with method GET and main frame true, and no argument is
 * checked for null.
 */
package webview2;

/**
 * Mimic the internal shouldInterceptRequest callback(WebViewClient) whose argument
 * is WebResourceRequest.
 */
public class ResourceRequest {
    public ResourceRequest(String url, String method, boolean isMainFrame) {
        this.url = url;
        this.method = method;
        this.isMainFrame = isMainFrame;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public boolean isMainFrame() {
        return isMainFrame;
    }

    private final String url;
    private final String method;
    private final boolean isMainFrame;

    public ResourceRequest(String url) {
        this(url, "GET", true);
    }
}

package webevent;

/**
 * One resource request of a web page as the bridge's interceptors and page event adapters see it:
 * its url, its method ("GET" when the web view gives none) and whether it loads the main frame.
 */
public class ResourceRequest {

    private final String url;

    private final String method;

    private final boolean mainFrame;

    public ResourceRequest(String url) {
        this(url, "GET", false);
    }

    public ResourceRequest(String url, String method, boolean mainFrame) {
        this.url = url;
        this.method = method;
        this.mainFrame = mainFrame;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public boolean isMainFrame() {
        return mainFrame;
    }
}

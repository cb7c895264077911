package webview.util;

/**
 * Switches a url between the http and https schemes; other urls are returned as they are.
 */
public final class UrlSchemeUtils {

    private static final String HTTP = "http://";

    private static final String HTTPS = "https://";

    private UrlSchemeUtils() {
    }

    /** "https://a/b" gives "http://a/b". */
    public static String toHttp(String url) {
        if (url != null && url.regionMatches(true, 0, HTTPS, 0, HTTPS.length())) {
            return HTTP + url.substring(HTTPS.length());
        }
        return url;
    }

    /** "http://a/b" gives "https://a/b". */
    public static String toHttps(String url) {
        if (url != null && url.regionMatches(true, 0, HTTP, 0, HTTP.length())) {
            return HTTPS + url.substring(HTTP.length());
        }
        return url;
    }

    /** The url with its http scheme upgraded to https. */
    public static String replaceHttpScheme(String url) {
        return toHttps(url);
    }
}

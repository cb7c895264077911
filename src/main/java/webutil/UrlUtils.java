package webutil;

import android.net.Uri;

/**
 * Small string and url checks of the web bridge.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** The url's authority ("host:port", with user info if any); "" when it has none. */
    public static String getAuthority(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String authority = Uri.parse(url).getAuthority();
        return authority == null ? "" : authority;
    }
}

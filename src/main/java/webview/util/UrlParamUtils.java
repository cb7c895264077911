/*
 * Holds shared static page state for the web view and rewrites query-style key=value pairs in
 * URLs.
 */
package webview.util;

import com.velreren.video.child.utils.StringUtils;

import java.util.Stack;

public class UrlParamUtils {
    public static Stack<String> urlHistory;
    public static String currentUrl = "";
    public static String pageTitle = "";
    public static String referer = "";
    public static String source = "";

    /**
     * Keys are used as regex text, and newValue as replacement text. An empty newValue deletes the
     * pair but keeps its separator: key x on "a?x=1&y=2" gives "a?&y=2".
     */
    public static String replaceUrlParams(String url, String[] keys, String newValue) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        for (String key : keys) {
            if (StringUtils.isEmpty(newValue)) {
                url = url.replaceAll("(" + key + "=" + "[^&]*)", "");
            } else {
                url = url.replaceAll("(" + key + "=" + "[^&]*)", key + "=" + newValue);
            }
        }
        return url;
    }
}

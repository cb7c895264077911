/*
 * Returns the host part of a URL string, or an empty string when the input is empty or
 * java.net.URL cannot parse it.
 */
package util.url;

import android.text.TextUtils;

import java.net.URL;

public class UrlHostParser {

    /**
     * 提取url的host
     *
     * @param url 输入某个url
     */
    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            URL u = new URL(url);
            return u.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

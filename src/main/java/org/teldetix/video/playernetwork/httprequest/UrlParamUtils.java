/*
 * Merges key/value pairs into a URL's query string: a key already in the URL gets its value
 * replaced in place, and the remaining keys are appended in map order by joinQuery.
 */
package org.teldetix.video.playernetwork.httprequest;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class UrlParamUtils {
    public static String appendParams(String url, Map<String, String> map) {
        // A null URL or null map returns the URL unchanged, and entries with a null key are
        // skipped.
        if (url != null && map != null) {
            LinkedHashMap newParams = new LinkedHashMap();
            for (Map.Entry<String, String> it : map.entrySet()) {
                String key = it.getKey();
                if (key != null) {
                    String firstParam = "?" + key + "=";
                    // Example: with "/p?a=1&b=2" and map {b=9, c=3}, "?b=" is absent, "&b="
                    // matches and becomes "&b=9", and c is queued, giving "/p?a=1&b=9&c=3".
                    if (url.contains(firstParam)) {
                        // The backslash escapes ? for the regex, and the group matches the old
                        // value or nothing. The new value is used as the replaceAll replacement
                        // string, where $ and backslash are read specially, and it is not
                        // URL-encoded.
                        url = url.replaceAll("\\" + firstParam + "([^&]+|)", firstParam + ((Object) it.getValue()));
                    } else {
                        String laterParam = "&" + key + "=";
                        if (url.contains(laterParam)) {
                            url = url.replaceAll(laterParam + "([^&]+|)", laterParam + ((Object) it.getValue()));
                        } else {
                            // Keys that are not in the URL are collected in map order for
                            // joinQuery to append.
                            newParams.put(key, it.getValue());
                        }
                    }
                }
            }
            return joinQuery(url, newParams);
        }
        return url;
    }

    public static String joinQuery(String url, LinkedHashMap<String, String> params) {
        String builder;
        if (params != null) {
            StringBuilder sb = new StringBuilder(256);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    sb.append(key + "=" + ((Object) entry.getValue()) + "&");
                }
            }
            builder = sb.toString();
        } else {
            builder = "";
        }
        // Strips only a single trailing ampersand left by the loop.
        int lastIndexOf = builder.lastIndexOf("&");
        if (lastIndexOf >= 0 && lastIndexOf + 1 == builder.length()) {
            builder = builder.substring(0, lastIndexOf);
        }
        // An empty parameter string or empty URL returns the URL as it is; otherwise "/p" gives
        // "/p?c=3", "/p?a=1" gives "/p?a=1&c=3", and "/p?a=1&" gives "/p?a=1&c=3" without doubling
        // the ampersand.
        return (TextUtils.isEmpty(builder) || TextUtils.isEmpty(url)) ? url : url.contains("?") ? url.endsWith("&") ? url + builder : url + "&" + builder : url + "?" + builder;
    }
}

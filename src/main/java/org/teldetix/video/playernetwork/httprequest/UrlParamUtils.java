package org.teldetix.video.playernetwork.httprequest;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class UrlParamUtils {
    /**
     * Replaces values of parameters already in the URL and appends new ones in map order. A null
     * URL or map returns the URL unchanged.
     */
    public static String appendParams(String str, Map<String, String> map) {
        if (str != null && map != null) {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (Map.Entry<String, String> it : map.entrySet()) {
                String str2 = it.getKey();
                // Null keys are skipped.
                if (str2 != null) {
                    String str3 = "?" + str2 + "=";
                    if (str.contains(str3)) {
                        // The leading '?' is escaped so the regex matches it literally; the value
                        // group may be empty, so "a=" is replaced as well.
                        str = str.replaceAll("\\" + str3 + "([^&]+|)", str3 + ((Object) it.getValue()));
                    } else {
                        String str4 = "&" + str2 + "=";
                        if (str.contains(str4)) {
                            str = str.replaceAll(str4 + "([^&]+|)", str4 + ((Object) it.getValue()));
                        } else {
                            linkedHashMap.put(str2, it.getValue());
                        }
                    }
                }
            }
            return joinQuery(str, linkedHashMap);
        }
        return str;
    }

    public static String joinQuery(String str, LinkedHashMap<String, String> linkedHashMap) {
        String builder;
        if (linkedHashMap != null) {
            StringBuilder sb = new StringBuilder(256);
            for (Map.Entry<String, String> entry : linkedHashMap.entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    sb.append(key + "=" + ((Object) entry.getValue()) + "&");
                }
            }
            builder = sb.toString();
        } else {
            builder = "";
        }
        // Only a single trailing '&' left by the loop is removed.
        int lastIndexOf = builder.lastIndexOf("&");
        if (lastIndexOf >= 0 && lastIndexOf + 1 == builder.length()) {
            builder = builder.substring(0, lastIndexOf);
        }
        // Example: "h/p?x=1" with {y:2} gives "h/p?x=1&y=2"; "h/p" gives "h/p?y=2"; a URL ending
        // in '&' is appended to directly.
        return (TextUtils.isEmpty(builder) || TextUtils.isEmpty(str)) ? str : str.contains("?") ? str.endsWith("&") ? str + builder : str + "&" + builder : str + "?" + builder;
    }
}

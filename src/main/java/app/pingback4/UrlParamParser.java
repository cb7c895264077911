/*
 * Splits a URL or a bare query string into an unmodifiable map of URL-decoded parameter values.
 */
package app.pingback4;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UrlParamParser {
    public static Map<String, String> parseQueryParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return Collections.emptyMap();
        }

        int equalIndex = url.indexOf('=');
        int questionMarkIndex = url.indexOf('?');

        if (questionMarkIndex >= 0 && equalIndex > questionMarkIndex) {
            url = url.substring(questionMarkIndex + 1);
        }

        String[] params = url.split("&");
        if (params.length > 0) {
            Map<String, String> mutableMap = new HashMap<>(params.length);
            for (String param : params) {
                // The limit 2 splits at the first '=' only, so "k=a=b" maps k to "a=b". Pairs
                // without '=' or with an empty key are skipped, and a repeated key keeps its last
                // value.
                String[] kv = param.split("=", 2);
                if (kv.length == 2 && !TextUtils.isEmpty(kv[0])) {
                    mutableMap.put(kv[0], decodeValue(kv[1]));
                }
            }
            return Collections.unmodifiableMap(mutableMap);
        } else {
            return Collections.emptyMap();
        }
    }

    // 解码失败时返回原值
    private static String decodeValue(String value) {
        try {
            value = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignore) {
        }
        return value;
    }

}

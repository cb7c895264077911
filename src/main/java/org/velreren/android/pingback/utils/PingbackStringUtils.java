/*
 * Parses either a query string or a full URL into a read-only map from keys to URL-decoded values.
 */
package org.velreren.android.pingback.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Class of Pingback String Utils
 *
 */
public class PingbackStringUtils {

    private PingbackStringUtils() {
    }

    private static String urlDecodeSafely(String value) {
        try {
            // Decoding also turns '+' into a space; a malformed escape keeps the raw value.
            value = URLDecoder.decode(value, "UTF-8"); // hard code UTF-8
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }

        return value;
    }

    @NonNull
    public static Map<String, String> parseQueryParams(String queryString) {
        if (TextUtils.isEmpty(queryString)) {
            return Collections.emptyMap();
        }
        // judge queryString is a complete url or just a query param string.
        // only if '?' presents before '='.
        int equalIndex = queryString.indexOf('='), questionIndex = queryString.indexOf('?');
        if (questionIndex >= 0 && equalIndex > questionIndex) {
            queryString = queryString.substring(questionIndex + 1);
        }
        // A string made only of '&' characters splits into an empty array, which the else branch
        // handles.
        String[] all = queryString.split("&");
        if (all.length > 0) {
            Map<String, String> params = new HashMap<>(all.length);
            for (String s : all) {
                // The limit of 2 keeps any later '=' in the value, so "a=b=c" maps a to "b=c".
                // Pairs without '=' or with an empty key are skipped, and a repeated key keeps its
                // last value.
                String[] kv = s.split("=", 2);
                if (kv.length == 2 && !TextUtils.isEmpty(kv[0])) {
                    params.put(kv[0], urlDecodeSafely(kv[1]));
                }
            }
            return Collections.unmodifiableMap(params);
        } else {
            return Collections.emptyMap();
        }
    }
}

/*
 * Builds an MD5 request signature from the parameters sorted by key, each written as key=value|
 * with the API secret appended last.
 */
package org.velreren.basecore.utils;

import android.text.TextUtils;

import com.velreren.baselib.security.MD5Algorithm;

import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class APISignUtils {

    public static String sign(Map<String, String> params, String apiSecret) {
        SortedMap<String, String> sortMap = new TreeMap<String, String>(params);
        // Dropping any existing sign entry keeps the signature from covering itself; for {b=2,
        // a=1} the hashed input is a=1|b=2|secret.
        sortMap.remove("sign");
        StringBuilder sb = new StringBuilder();
        String value;
        for (String key : sortMap.keySet()) {
            value = sortMap.get(key);
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            sb.append(key).append("=").append(value).append("|");
        }
        sb.append(apiSecret);

        return MD5Algorithm.md5(sb.toString());
    }
}

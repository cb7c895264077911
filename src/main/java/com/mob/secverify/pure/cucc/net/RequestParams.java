/*
 * Mutable holder for one HTTP request's method, URL, query parameters and headers, with buildQuery
 * turning the parameter map into a URL-encoded query string. The method defaults to GET, and
 * setMethod ignores empty input, so the method is never empty.
 */
package com.mob.secverify.pure.cucc.net;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RequestParams implements Serializable {
    private String method = "GET";
    private String url;
    /**
     * A TreeMap keeps its keys sorted, so buildQuery emits parameters in alphabetical key order.
     */
    private TreeMap<String, Object> params;
    private HashMap<String, Object> headers;

    public final String getMethod() {
        return method;
    }

    public final String getUrl() {
        return url;
    }

    public final TreeMap<String, Object> getParams() {
        return params;
    }

    public final HashMap<String, Object> getHeaders() {
        return headers;
    }

    public static String buildQuery(TreeMap<String, Object> params) {
        StringBuilder buf = null;
        try {
            if (params != null) {
                buf = new StringBuilder();
                // Example: {a: "1 2", b: null, c: 3} gives "a=1+2&c=3"; entries with a null value
                // or an empty key are skipped, and only values are URL-encoded.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value == null || TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String val = URLEncoder.encode(value.toString(), "UTF-8");
                    buf.append(key).append("=").append(val);
                    buf.append("&");
                }
                // Removes the trailing "&". If nothing was appended, because the map is empty or
                // every entry was skipped, this call throws and the catch returns null.
                buf.deleteCharAt(buf.length() - 1);
            }
        } catch (Exception e) {
            buf = null;
        }

        return buf == null ? null : buf.toString();
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setMethod(String method) {
        if (!TextUtils.isEmpty(method)) {
            this.method = method;
        }
    }

    public final void setParams(TreeMap<String, Object> params) {
        this.params = params;
    }

    public final void setHeaders(HashMap<String, Object> headers) {
        this.headers = headers;
    }
}

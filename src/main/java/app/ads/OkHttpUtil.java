/*
 * Helpers that turn name/value pairs into URL query text and into an MD5 signature. request
 * rejects an empty URL by logging and calling onCardError(null) on any callback given. Otherwise
 * it merges the pairs from CartoonApi.emptyParams with the caller's pairs and passes the combined
 * list with the URL to appendParams. buildSignature sorts the pairs by name, joins them as
 * name=value with '&', appends the passport cookie value and hashes the whole text.
 */
package app.ads;

import android.text.TextUtils;

import app.passport2.PassportUtil;
import app.security.HashUtils;

import logging.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class OkHttpUtil {
    private static AtomicInteger retryCount = new AtomicInteger(4);
    private static final OkHttpClient client = new OkHttpClient();
    public static String apiVersion = "1";

    /**
     * A null list returns url unchanged. A '?' found after the first character selects '&' as the
     * joiner, otherwise '?' is used, e.g. "a?x=1" with y=2 gives "a?x=1&y=2".
     */
    protected static String appendParams(String url, List<BasicNameValuePair> params) {
        if (params == null) {
            return url;
        }
        if (url.lastIndexOf("?") > 0) {
            return url + "&" + encodeParams(params);
        }
        return url + "?" + encodeParams(params);
    }

    public static void request(String url, CartoonApi.ApiCallback callback, Class clazz, List<BasicNameValuePair> params) {
        if (TextUtils.isEmpty(url)) {
            Logger.error("OkHttpUtil", "requestUrl == null");
            if (callback != null) {
                callback.onCardError(null);
                return;
            }
            return;
        }
        // The default pairs come first, followed by the caller's pairs in their given order.
        List<BasicNameValuePair> all = CartoonApi.emptyParams();
        if (params != null && params.size() > 0) {
            Iterator it = params.iterator();
            while (it.hasNext()) {
                all.add((BasicNameValuePair) it.next());
            }
        }
        appendParams(url, all);
    }

    /**
     * Form-encodes names and values as UTF-8 and joins them as name=value pairs separated by '&'.
     */
    public static String encodeParams(List<BasicNameValuePair> params) {
        return URLEncodedUtils.format(params, "UTF-8");
    }

    public static String buildSignature(List<BasicNameValuePair> params) {
        // Keys sort in natural string order, and a repeated name keeps only its last value, e.g.
        // b=2 then a=1 gives "a=1&b=2" before the cookie value is appended.
        TreeMap sorted = new TreeMap();
        if (params != null) {
            for (BasicNameValuePair pair : params) {
                sorted.put(pair.getName(), pair.getValue());
            }
        }
        StringBuilder builder = new StringBuilder();
        Iterator it = sorted.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            // The separator goes only between entries, so the text never ends in '&'.
            if (it.hasNext()) {
                builder.append("&");
            }
        }
        return HashUtils.md5Hex(builder.toString() + PassportUtil.getCookieQencry());
    }
}

/*
 * On a mobile network, rewrites a URL's host through the TrafficInit mapping and adds a
 * network-type header and operator cookie headers to the connection; on other networks, both are
 * left untouched. It also reads two stored strings, the fake id and the operator, falling back to
 * defaults. Failures in those reads and in cookie parsing are logged or printed, and the defaults
 * are returned.
 */
package app.util6;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.globals.AppContext;
import logging.Logger2;
import app.network4.NetworkTypeUtils;
import operator.OperatorManager;
import org.velreren.context.QyContext;
import util3.ExceptionUtils2;
import util3.SpUtils;
import traffic.init.TrafficInit;

public class TrafficUtil {
    private static final String TAG = "t1";

    public static String getNetType(Context context) {
        return NetworkTypeUtils.getNetworkTypeName(context);
    }

    public static HttpURLConnection openConnection2(String str) throws IOException {
        Logger2.log("QyTraffic", "downloadUrl-1:" + str);
        if (NetworkTypeUtils.isMobileNetwork(AppContext.get())) {
            str = replaceUrlHost(str);
        }
        // openConnection does not connect yet, so request headers can still be added before the
        // caller connects.
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
        if (NetworkTypeUtils.isMobileNetwork(AppContext.get())) {
            httpURLConnection.setRequestProperty("NetType", getNetType(AppContext.get()));
            HashMap<String, String> cookieParams = getCookieParams();
            for (Map.Entry<String, String> entry : cookieParams.entrySet()) {
                // Each cookie key becomes a header name, with its value as the header value.
                httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                Logger2.log("QyTraffic", "key:" + entry.getKey() + ", value:" + entry.getValue());
            }
        }
        Logger2.log("QyTraffic", "downloadUrl-2:" + str);
        return httpURLConnection;
    }

    // The operator cookie is a key=value pair, optionally followed by a userid=value pair.
    public static HashMap<String, String> getCookieParams() {
        String[] split;
        String[] split2;
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            String cookie = OperatorManager.getCookie();
            if (!TextUtils.isEmpty(cookie)) {
                String str = null;
                int indexOf = cookie.indexOf("userid=");
                if (indexOf != -1) {
                    // Drops the one separator character before "userid=". For example,
                    // "tk=abc;userid=42" gives "tk=abc" and "userid=42". If "userid=" starts the
                    // cookie, index -1 throws, the outer catch runs, and the map comes back empty.
                    str = cookie.substring(0, indexOf - 1);
                    try {
                        String substring = cookie.substring(indexOf);
                        // Only exactly two parts are kept. A value containing '=' splits into more
                        // parts, and "userid=" with nothing after it splits into one part because
                        // split drops trailing empty strings; both are skipped.
                        if (!TextUtils.isEmpty(substring) && (split2 = substring.split("=")) != null && split2.length == 2) {
                            hashMap.put(split2[0], split2[1]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    str = cookie;
                }
                if (!TextUtils.isEmpty(str) && (split = str.split("=")) != null && split.length == 2) {
                    hashMap.put(split[0], split[1]);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return hashMap;
    }

    public static String getFakeId() {
        String str = "";
        try {
            str = SpUtils.getString8(QyContext.getContext(), "SP_TRAFFIC_FAKEID_STR", str);
        } catch (Exception e) {
            ExceptionUtils2.logException(e);
        }
        Logger2.logAll(TAG, "getFakeId#: ", str);
        return str;
    }

    public static String getOperator() {
        // The default is the literal string "null", not a null reference.
        String str = "null";
        try {
            str = SpUtils.getString8(QyContext.getContext(), "SP_TRAFFIC_OPERATOR_STR", str);
        } catch (Exception e) {
            ExceptionUtils2.logException(e);
        }
        Logger2.logAll(TAG, "getOperator#: ", str);
        return str;
    }

    public static String replaceUrlHost(String urlString) {
        Logger2.log(TAG, "url-1 : " + urlString);
        try {
            URL url = new URL(urlString);
            String host = url.getHost();
            String mappedHost = TrafficInit.getFlowInfo(AppContext.get()).get(host);
            if (!TextUtils.isEmpty(mappedHost)) {
                // replaceFirst reads the host as a regular expression and replaces its first match
                // in the whole URL string.
                urlString = urlString.replaceFirst(host, mappedHost);
            }
        } catch (MalformedURLException e) {
            // A malformed URL comes back unchanged. openConnection2 then throws
            // MalformedURLException, an IOException, when it builds its URL.
            e.printStackTrace();
        }
        Logger2.log(TAG, "url-2 : " + urlString);
        return urlString;
    }
}

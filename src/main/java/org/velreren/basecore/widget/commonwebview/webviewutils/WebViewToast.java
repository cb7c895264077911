package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The web container's short messages (a toast in the container's own style), and the settings of
 * the page-timing collector that decide which pages report their load timings: the collect mode
 * (1 = on), the url and host whitelists (comma separated; a listed page always reports) and the
 * sample rate (0 to 1) for the other pages. The settings are kept in the "webview_collector"
 * preferences; until they are given there, nothing is collected.
 */
public final class WebViewToast {

    private static final String PREFS = "webview_collector";

    private static final String KEY_MODE = "collect_mode";

    private static final String KEY_URL_WHITELIST = "url_white_list";

    private static final String KEY_HOST_WHITELIST = "host_white_list";

    private static final String KEY_SAMPLE_RATE = "sample_rate";

    private WebViewToast() {
    }

    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        QYWebViewUtils.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int getCollectMode(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs == null ? 0 : prefs.getInt(KEY_MODE, 0);
    }

    public static String getWhiteList(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs == null ? "" : prefs.getString(KEY_URL_WHITELIST, "");
    }

    public static String getHostWhiteList(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs == null ? "" : prefs.getString(KEY_HOST_WHITELIST, "");
    }

    public static double getSampleRate(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs == null ? 0d : prefs.getFloat(KEY_SAMPLE_RATE, 0f);
    }

    /** True when the value starts with one of the comma separated entries of the list. */
    public static boolean matchesUrl(String value, String list) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(list)) {
            return false;
        }
        for (String entry : list.split(",")) {
            String prefix = entry.trim();
            if (!prefix.isEmpty() && value.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static SharedPreferences prefs(Context context) {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

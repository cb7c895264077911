/*
 * Keeps the web-contents debugging flag, exposes it alongside switches stored in the "webview_sp"
 * preferences file, and reports page events to the debug socket. getSwitchList snapshots five
 * stored strings plus the flag as a JSON array of name/value objects for the "query" command, and
 * saveSetting writes one value back. Each send method wraps one object in a JSON array and
 * forwards it only while QuanoRenClient reports a connection, so calls made while disconnected are
 * dropped.
 */
package app.quanoren;

import android.webkit.WebView;

import com.velreren.baselib.utils.JsonUtil;

import app.utils.SharedPrefs;

import java.util.Arrays;

import org.json.JSONArray;
import org.velreren.context.QyContext;

public class DebugSettings {
    /**
     * Mirrors the last value passed to setDebugEnabled and starts false in each process.
     * getSwitchList reports this field, not a stored preference, for enableChromeDebug.
     */
    private static boolean enabled;

    public static String getSwitchList() {
        JSONArray switches = new JSONArray();
        // Keys are read verbatim, including the leading space in " APP_WHITE_LIST", so a
        // saveSetting name must match exactly to show up here. An unset key reads as an empty
        // string.
        switches.put(JsonUtil.buildJson(
                Arrays.asList("name", "value"),
                Arrays.asList(
                        " APP_WHITE_LIST",
                        SharedPrefs.getFileString(
                                QyContext.getAppContext(),
                                " APP_WHITE_LIST",
                                "",
                                "webview_sp"))));
        switches.put(JsonUtil.buildJson(
                Arrays.asList("name", "value"),
                Arrays.asList(
                        "_NC_WEB_CONVERT_NATIVE_VIDEO",
                        SharedPrefs.getFileString(QyContext.getAppContext(),
                                "_NC_WEB_CONVERT_NATIVE_VIDEO",
                                "",
                                "webview_sp"))));
        switches.put(JsonUtil.buildJson(
                Arrays.asList("name", "value"),
                Arrays.asList(
                        "_NC_WEB_WAKE_WHILE_LIST",
                        SharedPrefs.getFileString(QyContext.getAppContext(),
                                "_NC_WEB_WAKE_WHILE_LIST",
                                "",
                                "webview_sp"))));
        switches.put(JsonUtil.buildJson(
                Arrays.asList("name", "value"),
                Arrays.asList(
                        "_NC_NATIVE_API_WHITE_LIST",
                        SharedPrefs.getFileString(QyContext.getAppContext(),
                                "_NC_NATIVE_API_WHITE_LIST",
                                "",
                                "webview_sp"))));
        switches.put(JsonUtil.buildJson(
                Arrays.asList("name", "value"),
                Arrays.asList(
                        "_NC_WEB_LOAD_URL_LIST",
                        SharedPrefs.getFileString(QyContext.getAppContext(),
                                "_NC_WEB_LOAD_URL_LIST",
                                "",
                                "webview_sp"))));

        // Unlike the other entries, this value is the in-memory boolean, not a stored string.
        switches.put(JsonUtil.buildJson(
                Arrays.asList("name", "value"),
                Arrays.asList(
                        "enableChromeDebug",
                        isDebugEnabled())));
        return switches.toString();
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    /**
     * Sends one {name: url, type, value: method} object as webPageInfo; sendNameValue sends the
     * same shape without type.
     */
    public static void sendTypedLog(String url, int type, String method) {
        if (QuanoRenClient.getInstance().isConnected()) {
            JSONArray info = new JSONArray();
            info.put(JsonUtil.buildJson(
                    Arrays.asList("name", "type", "value"),
                    Arrays.asList(url, type, method)));
            QuanoRenClient.getInstance().sendWebPageInfo(info.toString());
        }
    }

    /**
     * Goes out under action "url" rather than "webPageInfo".
     */
    public static void sendValue(String url) {
        if (QuanoRenClient.getInstance().isConnected()) {
            JSONArray info = new JSONArray();
            info.put(JsonUtil.buildJson(
                    Arrays.asList("value"),
                    Arrays.asList(url)));
            QuanoRenClient.getInstance().sendUrl(info.toString());
        }
    }

    public static void sendNameValue(String url, String method) {
        if (QuanoRenClient.getInstance().isConnected()) {
            JSONArray info = new JSONArray();
            info.put(JsonUtil.buildJson(
                    Arrays.asList("name", "value"),
                    Arrays.asList(url, method)));
            QuanoRenClient.getInstance().sendWebPageInfo(info.toString());
        }
    }

    /**
     * Applies the flag to every WebView in the process through the static WebView call, then
     * records it and returns its argument.
     */
    public static boolean setDebugEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
        DebugSettings.enabled = enabled;
        return enabled;
    }

    /**
     * Writes into the same "webview_sp" file that getSwitchList reads from.
     */
    public static void saveSetting(String name, String value) {
        SharedPrefs.putFileString(QyContext.getAppContext(), name, value, "webview_sp");
    }
}

/*
 * Sends a result back to the page by wrapping it in a JSON envelope and running
 * window.iqiyi.invoke inside the WebView through a javascript: URL. The envelope is passed as a
 * single-quoted JavaScript string literal, which is why escapeJsString runs on it first.
 */
package com.iqiyi.webview.bridge;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS Module API
 * 提供JS回调函数通信的方法
 */

public class JSModule {

    /**
     * 处理成功
     */
    public final static int SUCCESS = 1;

    /**
     * 处理失败
     */
    public final static int FAILURE = 0;

    /**
     * 取消操作
     */
    public final static int CANCEL = -1;


    /**
     * Builds {type, response: {result, msg, data}}, with result normally one of the constants
     * above; a null msg or data drops that key, since JSONObject.put removes a key given null. If
     * building the JSON fails, or the WebView is null, nothing is sent. For type share and result
     * SUCCESS the URL ends in invoke('{"type":"share","response":{"result":1,...}}').
     */
    public static void invoke(WebView webView, String type, int result, String msg, Object data) {

        JSONObject response = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            response.put("result", result);
            response.put("msg", msg);
            response.put("data", data);
            params.put("type", type);
            params.put("response", response);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Without escaping, an apostrophe inside msg or data would close the literal early and
        // break the script.
        String parameter = "('" + escapeJsString(params.toString()) + "')";

        StringBuffer url = new StringBuffer("javascript:window");
        url.append(".")
                .append("iqiyi")
                .append(".")
                .append("invoke")
                .append(parameter);

        if (webView != null) {
            webView.loadUrl(url.toString());
        }

    }

    /**
     * Escapes the characters that would end or break a single-quoted JavaScript literal:
     * backslash, single quote, CR and LF, and U+2028 and U+2029, which JavaScript treats as line
     * terminators. For example, it's becomes it\'s and a lone backslash becomes two.
     */
    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

}

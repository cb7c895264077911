/*
 * Chrome client that sends every page console message through one handler. In debug builds the
 * handler logs each message. When a debug tools client is connected, every message is forwarded to
 * it. Otherwise, in a debug build, a JSON handshake message naming the debug tools supplies a url
 * and an id, which are used to start the debug tools.
 */
package com.iqiyi.webcontainer.webview;

import android.webkit.ConsoleMessage;

import com.iqiyi.webview.webcore.BridgeWebChromeClient;

import org.json.JSONException;
import org.json.JSONObject;

import web.switches.AppConfig;
import debugtools.DebugToolsClient;
import debugtools.DebugToolsLauncher;
import logging.Logger;

public class QYWebviewCoreChromeClient extends BridgeWebChromeClient {
    public static String TAG = "com.iqiyi.webcontainer.webview.QYWebviewCoreChromeClient";

    @Override
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String stackTrace) {
        handleConsoleMessage(message);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        handleConsoleMessage(consoleMessage.message());
        // Returning false keeps the default console handling in place.
        return false;
    }

    private void handleConsoleMessage(String message) {

        if (AppConfig.isDebug()) {
            Logger.error("JSConsoleMessage",  message);
        }


        if(DebugToolsClient.getInstance().isConnected()){
            DebugToolsClient.getInstance().sendConsoleMessage(message);

        } else {

            // a debug tools handshake message carries the url and id to connect to
            if (AppConfig.isDebug() && message != null && message.contains("IQIYIMobileContainerDebugTools")) {
                try {
                    // The whole message must parse as a JSON object; missing url or id fields come
                    // back as empty strings from optString.
                    JSONObject jsonObject = new JSONObject(message);
                    String url = jsonObject.optString("url");
                    String id = jsonObject.optString("id");
                    DebugToolsClient.init(url, id);
                    DebugToolsLauncher.start();
                } catch (JSONException e) {
                    // A message that mentions the marker but is not valid JSON is only logged.
                    Logger.error(TAG, "Init debug tools error", e);
                }
            }
        }
    }
}

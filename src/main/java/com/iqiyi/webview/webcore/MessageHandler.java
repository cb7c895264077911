package com.iqiyi.webview.webcore;

import android.webkit.JavascriptInterface;

import com.iqiyi.webview.JSCallback;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.PluginCall;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

/**
 * The page's way into the bridge, added to the web view as the JavaScript object
 * {@value BridgeImpl#JS_INTERFACE_NAME}. The page posts one JSON message per plugin call:
 * {@code {"callbackId": "...", "pluginId": "...", "methodName": "...", "options": {...}}}; the
 * answer comes back through {@link BridgeImpl#sendResponse}. A web view made ahead of time carries
 * a handler without a bridge; the bridge that takes the web view sets itself.
 */
public class MessageHandler {

    private static final String TAG = "MessageHandler";

    private volatile BridgeImpl bridge;

    public MessageHandler(BridgeImpl bridge) {
        this.bridge = bridge;
    }

    public void setBridge(BridgeImpl bridge) {
        this.bridge = bridge;
    }

    public BridgeImpl getBridge() {
        return bridge;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        final BridgeImpl target = bridge;
        if (target == null) {
            Logger2.debug(TAG, "no bridge for message");
            return;
        }
        final String callbackId;
        final String pluginId;
        final String methodName;
        JSObject options;
        try {
            JSONObject json = new JSONObject(message);
            callbackId = json.optString("callbackId");
            pluginId = json.optString("pluginId");
            methodName = json.optString("methodName");
            JSONObject data = json.optJSONObject("options");
            options = data != null ? JSObject.fromJSONObject(data) : new JSObject();
        } catch (JSONException e) {
            Logger2.error(TAG, "bad message: ", message);
            return;
        }
        PluginCall call = new PluginCall(new JSCallback() {
            @Override
            public boolean handle(JSObject result, boolean success) {
                return target.sendResponse(callbackId, pluginId, methodName, result, success);
            }
        }, pluginId, methodName, options);
        target.callPluginMethod(pluginId, methodName, call);
    }
}

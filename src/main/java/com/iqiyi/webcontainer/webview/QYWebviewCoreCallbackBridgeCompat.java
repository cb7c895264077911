package com.iqiyi.webcontainer.webview;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.PluginCall;

import org.json.JSONObject;

/**
 * The callback of an old-style bridge function reached through the new bridge: the result goes
 * back through the page's plugin call (resolved on success, rejected otherwise) instead of the old
 * invoke script that QYWebviewCoreCallback runs.
 */
public class QYWebviewCoreCallbackBridgeCompat extends QYWebviewCoreCallback {

    private final PluginCall call;

    public QYWebviewCoreCallbackBridgeCompat(QYWebviewCore core, int handle, String funcName, PluginCall call) {
        super(core, handle, funcName);
        this.call = call;
    }

    @Override
    protected void dispatchToJs(QYWebviewCore core, JSONObject result) {
        if (call == null) {
            super.dispatchToJs(core, result);
            return;
        }
        JSONObject data = result.optJSONObject("result");
        JSObject answer = data == null ? new JSObject() : JSObject.fromJSONObject(data);
        if (result.optBoolean("status")) {
            call.resolve(answer);
        } else {
            call.reject(answer);
        }
    }
}

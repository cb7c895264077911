package com.iqiyi.webview.plugins;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

/**
 * 网络插件
 * <p>
 * Tells the page whether the device is online and over which kind of connection.
 */
@WebViewPlugin(name = "Network")
public class NetworkPlugin extends Plugin {

    /** Resolves {connected, connectionType}; connectionType is wifi, cellular, none or unknown. */
    @PluginMethod
    public void getStatus(PluginCall call) {
        Context context = getContext();
        if (context == null) {
            call.reject("context is null");
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        String type;
        if (!connected) {
            type = "none";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            type = "cellular";
        } else {
            type = "unknown";
        }
        JSObject result = new JSObject();
        result.put("connected", connected);
        result.put("connectionType", type);
        call.resolve(result);
    }
}

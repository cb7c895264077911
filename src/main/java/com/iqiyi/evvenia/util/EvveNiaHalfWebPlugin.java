/*
 * Exposes native methods to a WebView page under the plugin name "Vip" and turns page events into
 * string codes delivered through an IVipCallback. Each event method first resolves the JavaScript
 * call, then reports a code such as "PAY_SUCCESS" or "CASHIER_CLOSED". Closing, close-button and
 * payment-success events are posted to the main looper, while the loaded and pay-click events run
 * the callback on the calling thread. When the plugin is built with the no-argument constructor
 * the callback is null, so events are only logged or dropped.
 */
package com.iqiyi.evvenia.util;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.vipbase.callback.IVipCallback;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

import org.json.JSONObject;

import logging.Logger;

@WebViewPlugin(name = "Vip")
public class EvveNiaHalfWebPlugin extends Plugin {
    /**
     * Receives the event codes; it may be null, and every use checks for that.
     */
    private IVipCallback callback;

    public EvveNiaHalfWebPlugin(IVipCallback request) {
        this.callback = request;
    }

    @PluginMethod
    public boolean canHideCloseBtn(final PluginCall call) {
        Logger.log("viptagh5", "canHideCloseBtn true");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("canHideCloseBtn", true);
            call.resolve(JSObject.fromJSONObject(jsonObject));
        } catch (Exception e) {
        }
        return true;
    }

    @PluginMethod
    public void cashierClosed(final PluginCall call) {
        Logger.log("viptagh5", ", start>>>>cashierClosed");
        call.resolve();
        // The call is resolved before the callback runs, so the page gets its answer even though
        // the native reaction happens later on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    Logger.log("viptagh5", "callback:CASHIER_CLOSED");
                    callback.onSuccess("CASHIER_CLOSED");
                }
            }
        });
    }

    @PluginMethod
    public void closeAndNotReplay(final PluginCall call) {
        Logger.log("viptagh5", ", start>>>>closeAndNotReplay");
        call.resolve();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    Logger.log("viptagh5", "callback:CLOSE_AND_NOT_REPLAY");
                    callback.onSuccess("CLOSE_AND_NOT_REPLAY");
                }
            }
        });
    }

    @PluginMethod
    public void getMarketParams(final PluginCall call) {
        // vip market获取参数列表
        JSObject result = JSObject.fromJSONObject(getConfig().getJson());
        Logger.logJoined("viptagh5", ", start>>>get market Params=", result.toString());
        call.resolve(result);
    }

    @PluginMethod
    public boolean hideCloseBtn(final PluginCall call) {
        call.resolve();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObj = call.getData();
                String hideCloseBtn = "0";
                if (jsonObj != null) {
                    hideCloseBtn = jsonObj.optString("hideCloseBtn");
                }
                Logger.log("viptagh5", "hideCloseBtn:" + hideCloseBtn);
                if (callback != null) {
                    callback.onSuccess("1".equals(hideCloseBtn) ? "HIDE_CLOSE_BTN" : "SHOW_CLOSE_BTN");
                }
            }
        });
        return true;
    }

    @PluginMethod
    public boolean ipCashierLoaded(final PluginCall call) {
        Logger.log("viptagh5", ", start>>>>ipCashierLoaded");
        call.resolve();
        if(callback != null){
            Logger.log("viptagh5", "callback:ipCashierLoaded");
            callback.onSuccess("CASHIER_LOADED");
        }
        return true;
    }

    @PluginMethod
    public boolean payButtonClicked(final PluginCall call) {
        Logger.log("viptagh5", ", start>>>>payButtonClicked");
        call.resolve();
        if(callback != null){
            Logger.log("viptagh5", ", callback:PAY_BUTTON_CLICKED");
            callback.onSuccess("PAY_BUTTON_CLICKED");
        }
        return true;
    }

    @PluginMethod
    public boolean paySuccess(final PluginCall call) {
        Logger.log("viptagh5", ", start>>>>paySuccess");
        call.resolve();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    Logger.log("viptagh5", "callback:paySuccess ok");
                    callback.onSuccess("PAY_SUCCESS");
                }
            }
        });
        return true;
    }

    public EvveNiaHalfWebPlugin() {
    }
}

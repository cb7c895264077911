/*
 * Routes bridge calls from the page to the WebView's own JsBridge handler and lets the hosting
 * panel's WebViewClient decide URL loads. dispatch forwards the raw call data together with the
 * call object only when the WebView is a QYWebviewCore. shouldOverrideLoad asks the panel's client
 * first and falls back to the base plugin's answer when no decision can be obtained.
 */
package com.iqiyi.webview.jsbridge;

import android.net.Uri;
import android.webkit.WebView;

import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

/**
 * 兼容旧 JsBridge 入口的插件。
 */
@WebViewPlugin(name = "legacyCompat")
public class LegacyJsBridgeCompatPlugin extends Plugin {

    private boolean shouldBlockCall(PluginCall call) {
        JSObject data = call.getData();
        if (data != null) {
            data.getString("func", "");
            data.optInt("callback_handle", -1);
            data.getJSObject("arguments");
        }
        // 目前不拦截任何调用
        return false;
    }

    @PluginMethod
    public void dispatch(PluginCall call) {
        // The block check returns false in every case, so each call is forwarded whenever the
        // WebView type matches.
        if (!shouldBlockCall(call)) {
            WebView webView = this.getBridge().getWebView();
            if (webView instanceof QYWebviewCore) {
                ((QYWebviewCore) webView).getJsBridgeHandler().invoke(call.getData(), call);
            }
        }
    }

    @Override
    public Boolean shouldOverrideLoad(Uri uri) {
        Boolean ret = null;
        WebView webView = this.getBridge().getWebView();
        if (webView instanceof QYWebviewCore) {
            QYWebviewCore qyWebView = (QYWebviewCore) webView;
            QYWebviewCorePanel panel = qyWebView.mHostPanel;
            if (panel != null) {
                if (panel.getWebViewClient() != null) {
                    // The client's boolean result is boxed, so this branch always yields a
                    // non-null decision.
                    ret = panel.getWebViewClient().shouldOverrideUrlLoading(qyWebView, uri.toString());
                }
            }
        }
        // ret stays null only when the WebView is another type, or the host panel or its client is
        // missing; then the base plugin decides.
        if (ret == null) {
            ret = super.shouldOverrideLoad(uri);
        }
        return ret;
    }
}

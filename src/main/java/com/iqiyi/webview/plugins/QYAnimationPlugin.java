/*
 * Reuses AnimationWidgetPlugin to create PAG animation widgets. The overrides supply the log tag
 * and container id, and create checks for a url, marks the call's type as pag with putType and
 * hands it to createWidget.
 */
package com.iqiyi.webview.plugins;

import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

@WebViewPlugin(name = "QYAnimation")
public class QYAnimationPlugin extends AnimationWidgetPlugin {

    public QYAnimationPlugin(QYWebviewCorePanel mWebViewCorePanel) {
        super(mWebViewCorePanel);
    }

    @Override
    protected String getLogTag() {
        return "QYAnimationPlugin";
    }

    @Override
    protected String getContainerId() {
        return "custom-qy-animation";
    }

    @PluginMethod
    public void create(PluginCall call) {
        String url = call.getData().optString("url", "");
        // A missing or empty url rejects before any widget work starts.
        if (TextUtils.isEmpty(url)) {
            call.reject("pag 动画缺少 url");
            return;
        }
        putType(call, "pag");
        createWidget(call);
    }
}

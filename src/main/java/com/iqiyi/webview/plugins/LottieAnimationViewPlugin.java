/*
 * Adds Lottie widgets on top of AnimationWidgetPlugin: it supplies the log tag and container id,
 * checks the creation input and tags it with type "lottie" before the base class creates the
 * widget.
 */
package com.iqiyi.webview.plugins;

import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

/**
 * Lottie 动画插件，基于 {@link AnimationWidgetPlugin}。
 */
@WebViewPlugin(name = "LottieAnimationView")
public class LottieAnimationViewPlugin extends AnimationWidgetPlugin {

    public LottieAnimationViewPlugin(QYWebviewCorePanel panel) {
        super(panel);
    }

    @Override
    protected String getLogTag() {
        return "LottieAnimationViewPlugin";
    }

    @Override
    protected String getContainerId() {
        return "custom-qy-lottie";
    }

    @PluginMethod
    public void create(PluginCall pluginCall) {
        String url = pluginCall.getData().optString("url", "");
        String source = pluginCall.getData().optString("source", "");
        // Either url or source is enough; the call is rejected only when both are missing or
        // empty.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(source)) {
            pluginCall.reject("lottie 动画缺少 url 或 source");
            return;
        }
        putType(pluginCall, "lottie");
        createWidget(pluginCall);
    }

    @PluginMethod
    public void playWithFrame(PluginCall pluginCall) {
        // Resolves through resolveSuccess with the given widget-index, or 0 when absent; no other
        // field of the call is read.
        int index = pluginCall.getData().optInt("widget-index", 0);
        resolveSuccess(pluginCall, index);
    }
}

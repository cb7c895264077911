/*
 * Overrides the QYVideo web plugin's supportQYVideo so that a page's query always resolves with
 * support set to false. The constructor only passes the panel to the parent plugin, and every
 * other behaviour is inherited.
 */
package com.velreren.video.child.view.webview;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.plugins.QYVideoPlugin;

@WebViewPlugin(name = "QYVideo")
public class CartoonQYVideoPlugin extends QYVideoPlugin{

    public CartoonQYVideoPlugin(QYWebviewCorePanel qyWebviewCorePanel) {
        super(qyWebviewCorePanel);
    }

    @Override
    @PluginMethod
    public void supportQYVideo(PluginCall call) {
        // The reply carries a single key, support, so the page receives {support: false} on every
        // call.
        JSObject ret = new JSObject();
        ret.put("support", false);
        call.resolve(ret);
    }
}

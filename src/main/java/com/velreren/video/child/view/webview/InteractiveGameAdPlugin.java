/*
 * Web view plugin registered as "Ad" that answers the H5 game reward-ad call itself instead of
 * passing it to the AdPlugin base.
 */
package com.velreren.video.child.view.webview;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.plugins.AdPlugin;

import logging.Logger;

@WebViewPlugin(name = "Ad")
public class InteractiveGameAdPlugin extends AdPlugin {
    private static final String TAG = "InteractiveGameAdPlugin";

    public InteractiveGameAdPlugin(QYWebviewCorePanel mCorePanel) {
        super(mCorePanel);
    }

    @PluginMethod
    @Override
    public void showRewardAdByH5Game(final PluginCall call) {
        Logger.log(TAG, "showRewardAdByH5Game resolve 1001");
        // Resolves at once with code 1001 and a fixed message; super is never called, so the base
        // reward-ad handling is skipped for this call.
        JSObject result = new JSObject();
        result.put("code", 1001);
        result.put("message", "激励成功");
        call.resolve(result);
    }
}

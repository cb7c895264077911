/*
 * Exposes four methods to web pages under the plugin name Vip. Each one logs the call and resolves
 * it at once with no data. Only paySuccess does more: after resolving, it calls
 * CartoonPassportUtils.updateUserInfoAfterPay.
 */
package com.velreren.video.child.view.webview;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.plugins.QYVideoPlugin;
import com.velreren.video.child.passport.CartoonPassportUtils;

import logging.DebugLog;

@WebViewPlugin(name = "Vip")
public class VipPayPlugin extends QYVideoPlugin {

    private static final String TAG = "VipPayPlugin";

    public VipPayPlugin(QYWebviewCorePanel panel) {
        super(panel);
    }

    @PluginMethod
    public void cashierClosed(PluginCall call) {
        DebugLog.printLog(TAG, ", start>>>>cashierClosed");
        call.resolve();
    }

    @PluginMethod
    public boolean payButtonClicked(PluginCall call) {
        DebugLog.printLog(TAG, ", start>>>>payButtonClicked");
        call.resolve();
        return true;
    }

    @PluginMethod
    public boolean paySuccess(PluginCall call) {
        DebugLog.printLog(TAG, ", start>>>>paySuccess");
        call.resolve();
        // The page's call is resolved before the user-info update is started.
        CartoonPassportUtils.updateUserInfoAfterPay();
        return true;
    }

    @PluginMethod
    public void closeAndNotReplay(PluginCall call) {
        DebugLog.printLog(TAG, ", start>>>>closeAndNotReplay");
        call.resolve();
    }
}

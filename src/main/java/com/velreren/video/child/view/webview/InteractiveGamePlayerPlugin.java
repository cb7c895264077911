/*
 * Handles the page's player calls. Level reports are always rejected as not implemented. A close
 * request resolves the call first and then finishes the hosting activity if it is not already
 * finishing.
 */
package com.velreren.video.child.view.webview;

import logging.LogHolder;

import android.app.Activity;

import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

@WebViewPlugin(name = "Player")
public class InteractiveGamePlayerPlugin extends Plugin {
    private static final String TAG = "InteractiveGamePlayerPlugin";

    @PluginMethod
    public void h5GameLevel(PluginCall call) {
        logging.Logger2.info(TAG, "h5GameLevel reject");
        call.reject("星星乐园尚无对应的播放器关卡上报协议", "api_not_implemented");
    }

    @PluginMethod
    public void h5GameClose(PluginCall call) {
        logging.Logger2.info(TAG, "h5GameClose");
        // The call is resolved even when there is no activity left to close.
        call.resolve();
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}

/*
 * JavaScript bridge that logs each download request and passes its seven arguments unchanged to
 * the callback from setCallBack. With no callback set, the request is only logged.
 */
package com.velreren.video.child.view.webview.javascriptinterface;

import android.webkit.JavascriptInterface;

import logging.Logger2;

public class PpsGameHelper implements IPpsGameHelper {


    private static final String TAG = "PpsGameHelper";

    public PpsGameHelper() {
    }

    private IPpsGameHelper callBack = null;

    public void setCallBack(IPpsGameHelper cb) {
        this.callBack = cb;
    }

    @JavascriptInterface
    @Override
    public void download(String qipiId, String appName, String appVersionName, String appImageUrl,
                         String appDownloadUrl, String appPackageName, String appType) {
        // The fields are concatenated with no separators between them, so each label directly
        // follows the previous value.
        Logger2.debug(TAG, "download: " + "qipiId = " + qipiId + "appName = " + appName
                + "appVersionName = " + appVersionName + "appImageUrl = " + appImageUrl
                + "appDownloadUrl = " + appDownloadUrl + "appPackageName = " + appPackageName + "appType = " + appType);
        if (callBack != null) {
            callBack.download(qipiId, appName, appVersionName, appImageUrl, appDownloadUrl, appPackageName, appType);
            // Logged only when a callback received the request.
            Logger2.debug(TAG, "H5 download begin");
        }
    }
}

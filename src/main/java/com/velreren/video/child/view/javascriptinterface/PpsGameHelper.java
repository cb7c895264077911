/*
 * Receives a download request from page JavaScript, logs all seven arguments and passes them
 * unchanged to a callback set by setCallBack. With no callback, the request is only logged and
 * nothing else happens.
 */
package com.velreren.video.child.view.javascriptinterface;

import android.webkit.JavascriptInterface;

import logging.DebugLog;

public class PpsGameHelper implements IPpsGameHelper {

    private IPpsGameHelper callBack = null;

    @Override
    @JavascriptInterface
    public void download(String qipiId, String appName, String appVersionName, String appImageUrl, String appDownloadUrl, String appPackageName, String appType) {
        DebugLog.v("PpsGameHelper", "download: qipiId = " + qipiId
                + "appName = " + appName
                + "appVersionName = " + appVersionName
                + "appImageUrl = " + appImageUrl
                + "appDownloadUrl = " + appDownloadUrl
                + "appPackageName = " + appPackageName
                + "appType = " + appType);
        if (callBack != null) {
            callBack.download(qipiId, appName, appVersionName, appImageUrl, appDownloadUrl, appPackageName, appType);
            // Logged only after the callback returns, so this line never appears when no callback
            // is set.
            DebugLog.v("PpsGameHelper", "H5 download begin");
        }
    }

    public void setCallBack(IPpsGameHelper callBack) {
        this.callBack = callBack;
    }
}

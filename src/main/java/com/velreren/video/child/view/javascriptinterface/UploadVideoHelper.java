/*
 * Receives an upload request from page JavaScript, logs its three arguments and hands them
 * unchanged to the callback set through setCallBack; with no callback it only logs.
 */
package com.velreren.video.child.view.javascriptinterface;

import android.webkit.JavascriptInterface;

import logging.DebugLog;

public class UploadVideoHelper implements IUploadVideoHelper {

    /**
     * The runtime simple class name, used as the log tag.
     */
    private final String tag = getClass().getSimpleName();
    private IUploadVideoHelper callBack = null;

    @Override
    @JavascriptInterface
    public void uploadVideo(String url, String tvId, String title) {
        DebugLog.v(tag, "id = " + url + ";title = " + tvId + ";url = " + title);
        if (callBack != null) {
            callBack.uploadVideo(url, tvId, title);
            DebugLog.v(tag, " H5 uploadVideo begin");
        }
    }

    public void setCallBack(IUploadVideoHelper callBack) {
        this.callBack = callBack;
    }
}

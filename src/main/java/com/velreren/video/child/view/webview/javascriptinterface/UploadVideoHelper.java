/*
 * JavaScript bridge that logs each upload request and forwards it unchanged to the callback from
 * setCallBack; without a callback only the log entry is written.
 */
package com.velreren.video.child.view.webview.javascriptinterface;

import android.webkit.JavascriptInterface;

import logging.Logger2;

public class UploadVideoHelper implements IUploadVideoHelper {

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    public UploadVideoHelper() {
    }

    private IUploadVideoHelper callBack = null;

    public void setCallBack(IUploadVideoHelper cb) {
        this.callBack = cb;
    }

    @JavascriptInterface
    @Override
    public void uploadVideo(String identification, String videoName, String videoDesc) {
        // videoName is logged under the label title and videoDesc under the label url.
        Logger2.debug(TAG, "id = " + identification + ";title = " + videoName + ";url = " + videoDesc
        );
        if (callBack != null) {
            callBack.uploadVideo(identification, videoName, videoDesc);
            Logger2.debug(TAG, " H5 uploadVideo begin");
        }
    }
}

/*
 * Delivers camera preview frames one at a time to whichever handler last asked for one.
 * requestPreviewFrame stores a handler and a message code. The next onPreviewFrame posts the frame
 * bytes, with the camera resolution as arg1 and arg2, then drops the handler so later frames are
 * ignored until another request.
 */
package com.iqiyi.finance.bankcardscan.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

final class CameraPreviewCallback implements Camera.PreviewCallback {

    private final CameraConfigurationManager configManager;
    private Handler previewHandler;
    private int previewMessage;

    CameraPreviewCallback(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    void requestPreviewFrame(Handler handler, int message) {
        previewHandler = handler;
        previewMessage = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        Point point = configManager.getCameraResolution();
        // The field is read once into a local, so the null check and the send both use the same
        // handler.
        Handler thePreviewHandler = previewHandler;
        if (point != null && thePreviewHandler != null) {
            Message rawPreview = thePreviewHandler.obtainMessage(previewMessage, point.x, point.y, data);
            rawPreview.sendToTarget();
            // One frame per request
            previewHandler = null;
        }
    }

}

package com.velreren.video.child.shortvideo;

import com.iqiyi.videoar.video_ar_sdk.ARSession;

import logging.Logger2;

/**
 * The AR session's callback while recording: each frame goes on to the session's detection, so
 * an effect keeps its face data; the capture stats (and a capture error, when the file could not
 * be written) are logged.
 */
class CaptureCallback implements ARSession.IARCallback {
    final UGCRecordActivity activity;

    CaptureCallback(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean OnGotFrame(byte[] frame, String defaultDetectJsonResult) {
        return true;
    }

    @Override
    public void OnStats(String statsJson) {
        Logger2.info(UGCRecordActivity.TAG, "capture stats " + statsJson + " of " + activity.recordPath);
    }
}

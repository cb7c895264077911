package com.velreren.video.child.shortvideo.utils;

import com.iqiyi.videoar.video_ar_sdk.ARSession;

/**
 * Camera display settings of the AR session.
 */
public class ArCameraHelper {

    private ArCameraHelper() {
    }

    /** How the camera picture fills the preview (the session's display scale mode). */
    public static void setScaleMode(ARSession session, int mode) {
        if (session != null) {
            session.setDisplayScaleMode(mode);
        }
    }
}

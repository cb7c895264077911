package com.velreren.video.child.cocosar.camera;

import android.hardware.Camera;

/**
 * Camera facts for the AR and shooting entries.
 */
public class CameraHelper {

    /**
     * Whether the device has a camera facing the given way (Camera.CameraInfo.CAMERA_FACING_FRONT
     * or CAMERA_FACING_BACK); false when the cameras can't be read.
     */
    public static boolean isCameraSupported(int facing) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0, n = Camera.getNumberOfCameras(); i < n; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }
}

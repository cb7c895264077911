/*
 * Turns gravity sensor readings and the stored camera info into a code from 0 to 3 (0 up, 1 right,
 * 2 down, 3 left), and reports the camera's mount angle and whether it faces front. The camera
 * info comes from the constructor or setCameraInfo; while it is null, every getter returns 0.
 */
package com.iqiyi.iig.shai.scan;

import android.hardware.Camera;

import com.iqiyi.iig.shai.camera.SensorManager;

public class CameraHelper {
    private Camera.CameraInfo cameraInfo = null;

    public CameraHelper() {
    }

    public CameraHelper(Camera.CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public int getCameraOrientation() {
        if (null == cameraInfo) return 0;

        float x = SensorManager.getInstance().getSensorX();
        float y = SensorManager.getInstance().getSensorY();
        SensorManager.getInstance().getSensorZ();

        int orientation = 0; //0 -up 1 - right 2 - down 3 - left

        //重力分量超过阈值时才判断方向
        if ((Math.abs(x) > 6 || Math.abs(y) > 6)) {
            if (Math.abs(x) > Math.abs(y)) {
                if (x > 0) {
                    orientation = 0;
                } else {
                    orientation = 2;
                }
            } else {
                if (y > 0) {
                    orientation = 1;
                } else {
                    orientation = 3;
                }
            }
        }

        //非前置摄像头时上下方向互换
        if (cameraInfo.facing != 1 && orientation == 0) {
            orientation = 2;
        } else if (cameraInfo.facing != 1 && orientation == 2) {
            orientation = 0;
        }

        // XOR with 2 maps 0↔2 and 1↔3; e.g. back camera at 90 with x=9 gives 0, swapped to 2,
        // flipped back to 0.
        if ((cameraInfo.orientation == 270 && (orientation & 1)==1) ||
                (cameraInfo.orientation == 90 && (orientation & 1)==0)) {
            orientation = orientation ^ 2;
        }

        return orientation;
    }

    public int getOrientation() {
        if (cameraInfo == null) {
            return 0;
        }

        return cameraInfo.orientation;
    }

    /**
     * Returns 1 only for a front-facing camera.
     */
    public int getisFront() {
        if (cameraInfo == null) {
            return 0;
        } else {
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return 1;
            }
        }

        return 0;
    }

    public void setCameraInfo(Camera.CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }


}

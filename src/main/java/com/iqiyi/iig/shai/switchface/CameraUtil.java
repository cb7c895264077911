/*
 * Maps a tilt vector plus a camera's facing and mounting angle to a quarter-turn index from 0 to
 * 3. The other two helpers return the mounting angle and a 1/0 front-facing flag, and all three
 * return 0 for a null CameraInfo.
 */
package com.iqiyi.iig.shai.switchface;

import android.hardware.Camera;

import com.iqiyi.iig.shai.detect.bean.Vector3f;

public class CameraUtil {
    public static int getCameraOrientation(Camera.CameraInfo cameraInfo, Vector3f orientation) {
        if (cameraInfo == null) {
            return 0;
        }
        int rotate = 0;

        float datax = orientation.x;
        float datay = orientation.y;
        // A direction is chosen only when some component's magnitude exceeds 6, and the larger
        // component decides it; below that, rotate stays 0. For x=-8, y=2 this gives 2.
        if (Math.abs(datax) > 6 || Math.abs(datay) > 6) {
            if (Math.abs(datax) > Math.abs(datay)) {
                if (datax > 0) {
                    rotate = 0;
                } else {
                    rotate = 2;
                }
            } else {
                if (datay > 0) {
                    rotate = 1;
                } else {
                    rotate = 3;
                }
            }
        }

        // the back camera swaps directions 0 and 2
        if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT && rotate == 0) {
            rotate = 2;
        } else if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT && rotate == 2) {
            rotate = 0;
        }

        // XOR with 2 swaps 0 with 2 and 1 with 3. It applies to odd indices at 270 degrees and to
        // even ones at 90, so orientation 90 with rotate 0 returns 2.
        if (cameraInfo.orientation == 270 && (rotate & 1) == 1
                || cameraInfo.orientation == 90 && (rotate & 1) == 0) {
            rotate ^= 2;
        }

        return rotate;
    }

    public static int getOrientation(Camera.CameraInfo cameraInfo) {
        if (cameraInfo == null) {
            return 0;
        }
        return cameraInfo.orientation;
    }

    public static int getisFront(Camera.CameraInfo cameraInfo) {
        if (cameraInfo == null) {
            return 0;
        }
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return 1;
        }
        return 0;
    }
}

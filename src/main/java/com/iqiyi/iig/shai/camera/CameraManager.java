/*
 * Singleton that combines the last CameraInfo given to setCameraInfo with x and y readings from
 * SensorManager to produce a two-bit orientation code. Its getters return 0 while no CameraInfo is
 * set.
 */
package com.iqiyi.iig.shai.camera;

import android.hardware.Camera.CameraInfo;

public class CameraManager {
  private static final CameraManager instance = new CameraManager();
  private CameraInfo cameraInfo = null;

  private CameraManager() {
  }

  public static CameraManager getInstance() {
    return instance;
  }

  public int getCameraOrientation() {
    int ret = 0;
    if (SensorManager.getInstance().isWorking() && cameraInfo != null) {
      float x = SensorManager.getInstance().getSensorX();
      float y = SensorManager.getInstance().getSensorY();
      float z = SensorManager.getInstance().getSensorZ();
      int notTilt = 0b00;
      // Only a component above 6 in magnitude changes the code; otherwise it stays 0. If x is
      // larger the code is even, if y is larger it is odd, and the sign picks 0/2 or 1/3.
      if (Math.abs(x) > 6 || Math.abs(y) > 6) {
          if (Math.abs(x) > Math.abs(y)) {
          if (x > 0) {
            notTilt = 0b00;
          } else {
            notTilt = 0b10;
          }
        } else {
          if (y > 0) {
            notTilt = 0b01;
          } else {
            notTilt = 0b11;
          }
        }
      }
      ret = notTilt;
      // For a camera that is not front-facing, codes 0 and 2 swap.
      if (cameraInfo.facing != 0x01 && notTilt == 0b00) {
        ret = 0b10;
      } else if (cameraInfo.facing != 0x01 && notTilt == 0b10) {
        ret = 0b00;
      }
      // && binds tighter than ||, so bit 1 flips for odd codes at 270 or even codes at 90. For
      // example, x=8 on a back camera at 90 gives 0, which becomes 2 above and 0 again here.
      if (cameraInfo.orientation == 270 && ((ret & 1) == 1) || cameraInfo.orientation == 90 && ((ret & 1) == 0)) {
        ret = ret ^ 0b10;
      }
    }
    return ret;
  }

  public int getOrientation() {
    if (SensorManager.getInstance().isWorking() && cameraInfo != null) {
      return cameraInfo.orientation;
    }
    return 0;
  }

  public int getisFront() {
    if (cameraInfo == null) {
      return 0;
    } else {
      if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
        return 1;
      } else {
        return 0;
      }
    }
  }

  public void setCameraInfo(CameraInfo cameraInfo) {
    this.cameraInfo = cameraInfo;
  }
}

package com.iqiyi.iig.shai.detect.bean;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * One frame to detect faces in: either a bitmap (isBitmap) or raw camera data of width x height in
 * pixFormat (a PixFormat constant), with the camera it came from; detctJson, when set, replaces
 * the detection parameters built from these.
 */
public class DetectConfig {

    public boolean isBitmap;
    public Bitmap bitmap;
    public byte[] data;
    public int width;
    public int height;
    public int pixFormat;
    public Camera.CameraInfo cameraInfo;
    public String detctJson;
}

package com.iqiyi.iig.shai.detect.bean;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;

/**
 * Pixel layouts of the frames handed to detection: the camera's NV21 preview frames and RGBA
 * bitmaps; the values are Android's own format codes.
 */
public final class PixFormat {
    public static final int QYAR_PIXEL_NV21 = ImageFormat.NV21;
    public static final int QYAR_PIXEL_RGBA8888 = PixelFormat.RGBA_8888;

    private PixFormat() {
    }
}

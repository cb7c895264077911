package com.iqiyi.video.qyplayersdk.util;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Pictures from the player core's raw frames.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * A bitmap of the given size and pixel format filled with the raw pixels of a core snapshot;
     * null when there are no pixels, the size is not positive or the buffer is too short.
     */
    public static Bitmap bytes2Bitmap(byte[] data, int width, int height, Bitmap.Config config) {
        if (data == null || width <= 0 || height <= 0) {
            return null;
        }
        int bytesPerPixel = config == Bitmap.Config.RGB_565 ? 2 : 4;
        if (data.length < (long) width * height * bytesPerPixel) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data, 0, width * height * bytesPerPixel));
        return bitmap;
    }
}

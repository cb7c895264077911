/*
 * Two stateless media helpers. One builds a cache key string from a video path and frame
 * parameters. The other reads a still image's EXIF orientation as a clockwise rotation in degrees.
 */
package com.android.share.camera.utils;

import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

public class MediaDataUtils {
    private static final String TAG = MediaDataUtils.class.getSimpleName();

    public static String generateVideoImageCacheKey(String videoPath, int videoDegree,
            int scaleSize, long startTime) {
        // Fields are joined with '#', e.g. path /a.mp4, degree 90, scale 200 and start 0 give
        // /a.mp4#90#200#0; a null path throws here.
        StringBuilder builder = new StringBuilder(videoPath);
        builder.append("#");
        builder.append(String.valueOf(videoDegree));
        builder.append("#");
        builder.append(String.valueOf(scaleSize));
        builder.append("#");
        builder.append(String.valueOf(startTime));
        Log.d(TAG, builder.toString());
        return builder.toString();
    }

    /**获取图片顺时针旋转角度*/
    public static int getImageAngel(String path) {
        ExifInterface exif = null;
        int degree = 0;
        try {
            // If the file cannot be read, exif stays null, the switch is skipped and the method
            // returns 0.
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Undefined, normal and mirrored orientations all map to 0.
                default:
                    break;
            }
        }
        return degree;
    }
}

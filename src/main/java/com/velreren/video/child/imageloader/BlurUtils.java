package com.velreren.video.child.imageloader;

import android.graphics.Bitmap;

import media.util.BitmapUtils;

/**
 * Blurs a bitmap for page backgrounds: the source is scaled down first, so the same radius covers
 * more of the picture and the blur is cheaper, then blurred with a stack blur.
 */
public class BlurUtils {

    /** A bitmap that is missing, recycled or without pixels can't be drawn or blurred. */
    public static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    public static Bitmap blur(Bitmap src, float scale, float radius, boolean recycle) {
        return blur(src, scale, radius, recycle, false);
    }

    /**
     * Blurs src scaled by scale (0.3 turns 1000x600 into 300x180) with the given radius. With
     * returnScale the small blurred bitmap is returned, otherwise it is scaled back to the size of
     * src. With recycle, src is recycled once it has been read. An invalid src gives null.
     */
    public static Bitmap blur(Bitmap src, float scale, float radius, boolean recycle, boolean returnScale) {
        if (isInvalid(src)) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int scaledWidth = Math.max(1, Math.round(width * scale));
        int scaledHeight = Math.max(1, Math.round(height * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, true);
        if (scaled.getConfig() != Bitmap.Config.ARGB_8888) {
            scaled = scaled.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap blurred = BitmapUtils.fastBlur(scaled, Math.max(1, (int) radius));
        if (recycle && !src.isRecycled() && blurred != src) {
            src.recycle();
        }
        if (returnScale || blurred == null) {
            return blurred;
        }
        Bitmap result = Bitmap.createScaledBitmap(blurred, width, height, true);
        if (result != blurred) {
            blurred.recycle();
        }
        return result;
    }
}

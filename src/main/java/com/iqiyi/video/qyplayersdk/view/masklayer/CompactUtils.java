/*
 * Sets a view's background from a drawable resource, decoding it at a reduced size to fit a
 * maximum width and height. setViewBackground first decodes bounds only, then calculateSampleSize
 * picks a subsampling factor from them, and a second decode builds the bitmap that becomes the
 * background.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public final class CompactUtils {
    /**
     * Rounds each side's ratio and keeps the larger one. A 1920x1080 image with limits of 800x600
     * gives 2.4 → 2 and 1.8 → 2, so 2. The result is 1 when the image already fits.
     */
    private static int calculateSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        int sampleSize = 1;
        final int width = options.outWidth;
        final int height = options.outHeight;
        if (width > reqWidth || height > reqHeight) {
            float widthScale = width * 1.0f / reqWidth;
            float heightScale = height * 1.0f / reqHeight;
            sampleSize = Math.max(Math.round(widthScale), Math.round(heightScale));
        }
        return sampleSize;
    }

    public static void setViewBackground(View target, int res, int maxWidth, int maxHeight){
        // Zero on either side means no limit, so that side never forces subsampling.
        if (maxWidth == 0) {
            maxWidth = Integer.MAX_VALUE;
        }
        if (maxHeight == 0) {
            maxHeight = Integer.MAX_VALUE;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode fills only outWidth and outHeight, with no bitmap memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(target.getResources(), res, options);
        options.inSampleSize = calculateSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(target.getResources(), res, options);
        target.setBackground(new BitmapDrawable(target.getResources(),bitmap));
    }
}

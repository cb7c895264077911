/*
 * Decodes image bytes or streams into bitmaps downsampled to fit the screen, and clips bitmaps to
 * a circle or a rounded rectangle. Decoding makes two passes over one byte array: a bounds-only
 * pass reads the image size, computeSampleSize turns that size and the screen size into a sample
 * factor, and a second pass decodes the pixels at that factor. Stream input is first buffered
 * fully into memory.
 */
package com.velreren.financesdk.forpay.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    public static Bitmap decodeBitmap(Context context, InputStream data) {
        // The stream is read into memory because decoding needs the bytes twice; on a read error
        // an empty array is passed on.
        return decodeBitmap(context, readStreamBytes(data));
    }

    public static Bitmap decodeBitmap(Context context, byte[] bytesData) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        opts.inJustDecodeBounds = true;
        Bitmap cloudBitmap;
        try {
            BitmapFactory.decodeByteArray(bytesData, 0, bytesData.length, opts);

            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();

            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int targetDensity = dm.densityDpi;

            // The longest screen side is the side-length limit and the screen area is the
            // pixel-count limit; a 1080x1920 screen gives 1920 and 2073600.
            int maxSize = screenWidth > screenHeight ? screenWidth : screenHeight;
            double cloudBitmapSizeScale = (screenWidth * screenHeight) * 1.0;
            int be = computeSampleSize(opts, maxSize, (int) cloudBitmapSizeScale);
            // Reusing opts keeps the measured size while these flags switch it to a real decode at
            // screen density.
            opts.inTargetDensity = targetDensity;
            opts.inSampleSize = be;
            opts.inJustDecodeBounds = false;
            opts.inDither = true;
            opts.inPurgeable = true;
            opts.inInputShareable = true;

            cloudBitmap = BitmapFactory.decodeByteArray(bytesData, 0, bytesData.length, opts);
        } catch (OutOfMemoryError e) {
            // Running out of memory on either pass yields null instead of throwing.
            cloudBitmap = null;
            System.gc();
        }

        return cloudBitmap;
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // the bitmap to circle
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The circle uses the shorter side, so a 300x200 bitmap becomes 200x200 with radius 100.
        int diameter = Math.min(width, height);
        int radius = diameter / 2;
        Bitmap circleBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        circleBitmap.setHasAlpha(true);

        BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifting the shader by half the excess centres the crop: for 300x200 the shift is -50 on
        // x, showing columns 50 to 249.
        if (width > height) {
            matrix.setTranslate(-((width - diameter) / 2), 0);
        } else {
            matrix.setTranslate(0, -((height - diameter) / 2));
        }
        shader.setLocalMatrix(matrix);

        // make a canvas
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        Canvas canvas = new Canvas(circleBitmap);
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        canvas.drawCircle(radius, radius, radius, paint);
        canvas.setBitmap(null);

        return circleBitmap;
    }

    public static Bitmap toRoundRectBitmap(Bitmap bitmap, int radius) {
        // the bitmap to rounded rectangle
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The output keeps the source size, and radius is used for both corner axes.
        Bitmap circleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        circleBitmap.setHasAlpha(true);

        BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);

        // make a canvas
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        RectF rectF = new RectF(0, 0, circleBitmap.getWidth(), circleBitmap.getHeight());
        Canvas canvas = new Canvas(circleBitmap);
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        canvas.setBitmap(null);

        return circleBitmap;
    }

    private static byte[] readStreamBytes(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] ret = null;
        try {
            byte[] buffer = new byte[1024 * 4];
            int count = 0;
            while ((count = is.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }
            baos.flush();
            ret = baos.toByteArray();
        } catch (IOException e) {
            ILog.e("BitmapUtil", e);
            // On a read error the caller gets an empty array rather than null.
            ret = new byte[0];
            return ret;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
            }
        }
        return ret;
    }

    public static int computeSampleSize(BitmapFactory.Options options, int mDefaultSize, int mMaxNumOfPixels) {
        int initialSize = estimateSampleSize(options, mDefaultSize, mMaxNumOfPixels);
        int roundedSize;
        // Estimates up to 8 round up to a power of two and larger ones up to a multiple of 8, so 3
        // becomes 4 and 10 becomes 16.
        if (initialSize <= 8) {
            // smallest power of 2 not below the estimate
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int estimateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        // lowerBound is the smallest factor keeping the pixel count within maxNumOfPixels;
        // upperBound is the largest keeping both sides at least minSideLength; -1 disables either
        // limit.
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / (double) maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / (double) minSideLength), Math.floor(h / (double) minSideLength));
        // For a 4000x3000 image with limits 1920 and 2073600, lowerBound is ceil(sqrt(5.79)) = 3
        // and upperBound is min(2, 1) = 1, so 3 is returned.
        if (upperBound < lowerBound) {
            return lowerBound;
        } else {
            // When the bounds agree, the side-length bound wins unless it is disabled.
            return maxNumOfPixels == -1 && minSideLength == -1 ? 1 : (minSideLength == -1 ? lowerBound : upperBound);
        }
    }
}

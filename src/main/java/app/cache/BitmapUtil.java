/*
 * Decodes images from streams or byte arrays at a sample size fitted to the screen, and reshapes
 * bitmaps into circles or rounded rectangles. decodeStream reads the whole stream into bytes with
 * readStream. decodeByteArray then decodes only the bounds, asks roundSampleSize for an
 * inSampleSize based on the display size, and decodes again with it. The shape methods draw the
 * source through a BitmapShader onto a new ARGB_8888 bitmap.
 */
package app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap 工具类
 * 
 */
public class BitmapUtil {
    /**
     * Gives a raw sample factor from two limits, and -1 turns either limit off. lowerBound is the
     * smallest factor that keeps the pixel count within maxNumOfPixels. upperBound is the largest
     * factor that keeps both sides at least minSideLength. Example: a 4000x3000 image with
     * minSideLength 1920 and maxNumOfPixels 2073600 gives lowerBound ceil(sqrt(5.79)) = 3 and
     * upperBound min(2, 1) = 1, so 3 is returned.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Rounds the raw factor up to a power of two when it is 8 or less, and above 8 up to a
     * multiple of 8, so 3 becomes 4 and 10 becomes 16.
     */
    public static int roundSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * 从stream中解析bitmap
     *
     * @param stream 输入流
     * @return 解析出的bitmap，内存不足时为 null
     */
    public static Bitmap decodeStream(Context context, InputStream stream) {
        return decodeByteArray(context, readStream(stream));
    }

    /**
     * 把二进制字节转换为bitmap
     *
     * @param data 图片字节
     * @return 解析出的bitmap，内存不足时为 null
     */
    public static Bitmap decodeByteArray(Context context, byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, which computeSampleSize needs.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int ww = dm.widthPixels;
            int wh = dm.heightPixels;
            int density = dm.densityDpi;
            // The longer screen side is the minimum side length, and the screen's pixel count is
            // the pixel limit.
            int size = ww > wh ? ww : wh;
            int scale = roundSampleSize(options, size, ww * wh);
            options.inTargetDensity = density;
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            options.inDither = true;
            options.inPurgeable = true;
            options.inInputShareable = true;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError a collection is requested and null is returned instead of a
            // bitmap.
            System.gc();
        }
        return null;
    }

    /**
     * Copies the stream into a byte array in 4096-byte chunks until read returns -1. On
     * IOException it logs the error and returns an empty array. The input stream is left open for
     * the caller.
     */
    private static byte[] readStream(InputStream inStream) {
        byte[] buffer;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            buffer = new byte[4096];
            int len = -1;
            while (-1 != (len = inStream.read(buffer))) {
                outStream.write(buffer, 0, len);
            }
            outStream.flush();
            buffer = outStream.toByteArray();
        } catch (IOException e) {
            Logger.error("BitmapUtil", e);
            buffer = new byte[0];
        } finally {
            try {
                outStream.close();
            } catch (IOException e) {
            }
        }
        return buffer;
    }
    public static Bitmap toCircle(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int diameter = Math.min(width, height);
        int radius = diameter / 2;
        Bitmap targetBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        targetBitmap.setHasAlpha(true);

        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Matrix matrix = new Matrix();
        // The shader is shifted so the square is cut from the centre of the longer side; a 300x200
        // bitmap gives diameter 200 and an x shift of -50.
        if (width > height) {
            matrix.setTranslate(-((width - diameter) / 2), 0);
        } else {
            matrix.setTranslate(0, -((height - diameter) / 2));
        }
        bitmapShader.setLocalMatrix(matrix);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setShader(bitmapShader);

        Canvas c = new Canvas(targetBitmap);
        // Clears the new bitmap to fully transparent so the pixels outside the circle stay
        // see-through.
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        c.drawCircle(radius, radius, radius, p);
        // Detaches the canvas from the bitmap before the bitmap is returned.
        c.setBitmap(null);
        return targetBitmap;
    }

    public static Bitmap toRoundedCorners(Bitmap bitmap, int cornerRadius) {
        Bitmap targetBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        targetBitmap.setHasAlpha(true);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setShader(bitmapShader);
        RectF roundRect = new RectF(0, 0, targetBitmap.getWidth(), targetBitmap.getHeight());

        Canvas c = new Canvas(targetBitmap);
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Draws the whole source inside a rectangle of its own size whose corners have the given
        // radius.
        c.drawRoundRect(roundRect, cornerRadius, cornerRadius, p);
        c.setBitmap(null);
        return targetBitmap;
    }
}

/*
 * Decodes image bytes into bitmaps downsampled to fit the screen, and crops a bitmap into a
 * circle. decodeStream reads the whole stream into memory through readBytes. decodeBytes first
 * reads only the image bounds. It then takes an inSampleSize from calculateSampleSize, using the
 * screen's longer side and pixel count, and decodes a second time.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils2 {

    /**
     * minSideLength is the target side length and maxNumOfPixels is the pixel budget; -1 disables either limit. Example:
     * 4000x3000 with budget 2,073,600 gives a lower bound of ceil(sqrt(5.79)) = 3.
     */
    private static int computeRawSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double width = options.outWidth;
        double height = options.outHeight;
        // lower bound from the pixel budget, upper bound from the target side length
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((width * height) / maxNumOfPixels));
        // With no side target the upper bound is 128. Otherwise it is the smaller of width and
        // height divided by the target, so a 4000x3000 image with target 1920 gives min(2, 1) = 1.
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
        // When the two bounds conflict, the pixel budget wins: in the example the upper bound 1 is
        // below the lower bound 3, so 3 is returned.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        }
        // When both limits are given and do not conflict, the side-length bound is used.
        return minSideLength != -1 ? upperBound : lowerBound;
    }

    /**
     * Up to 8, the raw size is rounded up to a power of two; above 8 it is rounded up to a
     * multiple of 8. So raw 3 becomes 4, raw 9 becomes 16 and raw 16 stays 16, while raw 0 or less
     * gives 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int rawSampleSize = computeRawSampleSize(options, minSideLength, maxNumOfPixels);
        if (rawSampleSize <= 8) {
            int sampleSize = 1;
            while (sampleSize < rawSampleSize) {
                sampleSize <<= 1;
            }
            return sampleSize;
        }
        return ((rawSampleSize + 7) / 8) * 8;
    }

    public static Bitmap decodeStream(Context context, InputStream inputStream) {
        return decodeBytes(context, readBytes(inputStream));
    }

    public static Bitmap decodeBytes(Context context, byte[] bArr) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag set, the first decode fills only outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int i = displayMetrics.densityDpi;
            int i2 = displayMetrics.widthPixels;
            int i3 = displayMetrics.heightPixels;
            // i4 is the screen's longer side and i2*i3 its pixel count. On a 1080x1920 screen
            // these are 1920 and 2,073,600, which match the pixel budget in the worked example.
            int i4 = i2 <= i3 ? i3 : i2;
            int calculateSampleSize = calculateSampleSize(options, i4, i2 * i3);
            options.inTargetDensity = i;
            options.inSampleSize = calculateSampleSize;
            // Clearing the flag makes the second decode return real pixels at the chosen sample
            // size.
            options.inJustDecodeBounds = false;
            options.inDither = true;
            options.inPurgeable = true;
            options.inInputShareable = true;
            return BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
        } catch (OutOfMemoryError e) {
            System.gc();
            return bitmap;
        }
    }

    private static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] bArr2 = new byte[4096];
            int read;
            while (-1 != (read = inputStream.read(bArr2))) {
                byteArrayOutputStream.write(bArr2, 0, read);
            }
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // A read failure discards any bytes already read and returns an empty array.
            return new byte[0];
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e2) {
            }
        }
    }

    /**
     * Draws the centred square of side min(width, height) as an anti-aliased circle on a new
     * transparent ARGB_8888 bitmap. The source bitmap is only read.
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int min = Math.min(width, height);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The shader is shifted so that the middle of the longer side falls inside the square: a
        // 300x200 image moves left by 50 pixels.
        if (width > height) {
            matrix.setTranslate(-((width - min) / 2), 0.0f);
        } else {
            matrix.setTranslate(0.0f, -((height - min) / 2));
        }
        bitmapShader.setLocalMatrix(matrix);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        Bitmap createBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        createBitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(createBitmap);
        // Clearing to transparent keeps the corners outside the circle see-through.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        canvas.setBitmap(null);
        return createBitmap;
    }
}

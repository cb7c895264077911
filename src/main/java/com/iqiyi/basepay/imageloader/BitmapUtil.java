/*
 * Decodes image bytes into bitmaps that are downsampled to the device screen, and reshapes bitmaps
 * into circles or rounded rectangles. A stream is first drained into a byte array, and a first
 * decode reads only the image bounds. computeSampleSize, through computeRawSampleSize, turns those
 * bounds and the screen size into a BitmapFactory sample size, which a second decode then applies.
 * The shape helpers draw the source through a clamped BitmapShader onto a new ARGB_8888 bitmap and
 * leave the source untouched.
 */
package com.iqiyi.basepay.imageloader;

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
import com.velreren.financesdk.forpay.imageloader.ILog;

public class BitmapUtil {

    /**
     * 根据输入流构建Bitmap对象
     * @param context
     * @param is 输入流
     * @return 生成的Bitmap对象
     */
    public static Bitmap decodeBitmap(Context context, InputStream is){
        // A stream that fails partway through yields an empty array here rather than an exception.
        byte[] buffer = readStreamToBytes(is);
        return decodeBitmap(context, buffer);
    }

    /**
     * 根据字节数组构建bitmap
     * @param context
     * @param buffer 字节数组
     * @return 生成的bitmap对象
     */
    public static Bitmap decodeBitmap(Context context, byte[] buffer){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try{
            // With inJustDecodeBounds set, this pass allocates no pixels and only fills outWidth
            // and outHeight for the sample-size math.
            BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opts);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            int density = dm.densityDpi;
            // The longer screen side limits each image side and the screen area limits the pixel
            // count, e.g. a 1080x1920 screen gives 1920 and 2073600.
            int maxSize = width > height ? width : height;
            int pixSize = width * height;
            int sampleSize = computeSampleSize(opts, maxSize, pixSize);
            opts.inTargetDensity = density;
            opts.inSampleSize = sampleSize;
            opts.inJustDecodeBounds = false;
            opts.inDither = true;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opts);
        }
        catch (OutOfMemoryError e) {
            // An out-of-memory decode is absorbed: a collection is requested and null is returned.
            System.gc();
        }

        return bitmap;
    }

    /**
     * 创建不失真的圆形图
     * @param srcBitmap 源bitmap
     * @return 新的圆形bitmap
     */
    public static Bitmap toRoundBitmap(Bitmap srcBitmap){
        // 获取原始bitmap的大小
        int bitmapWidth = srcBitmap.getWidth();
        int bitmapHeight = srcBitmap.getHeight();
        // 以最小边为直径
        int radius;
        int diameter;
        // The shorter side becomes the diameter so the circle fits inside the source, e.g. 200x100
        // gives a diameter of 100 and a radius of 50.
        radius = diameter = bitmapHeight > bitmapWidth ? bitmapWidth : bitmapHeight;
        radius /= 2;
        Bitmap rlt = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        rlt.setHasAlpha(true);
        BitmapShader shader = new BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifting the shader by half the excess centres the square crop; for 200x100 the source
        // moves 50 pixels left.
        if (bitmapWidth > bitmapHeight) {
            matrix.setTranslate(-((bitmapWidth - diameter) / 2), 0);
        } else {
            matrix.setTranslate(0, -((bitmapHeight - diameter) / 2));
        }
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        Canvas canvas = new Canvas(rlt);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawCircle(radius, radius, radius, paint);
        canvas.setBitmap(null);
        return rlt;
    }

    /**
     * 创建不失真的圆角矩形图
     * @param srcBitmap 原始bitmap对象
     * @param r 圆角半径
     * @return 新的圆角矩形bitmap
     */
    public static Bitmap toRoundRectBitmap(Bitmap srcBitmap, int r){
        Bitmap rlt = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        rlt.setHasAlpha(true);
        BitmapShader shader = new BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        RectF rect = new RectF(0f, 0f, rlt.getWidth(), rlt.getHeight());
        Canvas canvas = new Canvas(rlt);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Only the rounded rectangle is painted, so the corners stay transparent; r is used as
        // both corner radii.
        canvas.drawRoundRect(rect, r, r, paint);
        canvas.setBitmap(null);
        return rlt;
    }

    private static byte[] readStreamToBytes(InputStream is){
        byte[] buffer = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try{
            byte[] buf = new byte[4096];
            int len;
            // Reads in 4096-byte chunks until end of stream; the input stream itself is left open
            // for the caller.
            while((len = is.read(buf)) != -1){
                baos.write(buf, 0, len);
            }
            baos.flush();
            buffer = baos.toByteArray();

        }
        catch (IOException e){
            ILog.e("BitmapUtil", e);
            try{
                // Bytes read before the error are discarded, so callers get an empty array, not
                // null.
                buffer = new byte[0];
                baos.close();
            }
            catch(IOException ex){
                ;
            }
        }
        finally {
            try{
                baos.close();
            }
            catch(IOException e){
                ;
            }
        }

        return buffer;
    }

    public static int computeSampleSize(BitmapFactory.Options options, int maxSide, int maxNumOfPixels) {
        int initialSize = computeRawSampleSize(options, maxSide, maxNumOfPixels);
        int size;
        // Raw sizes up to 8 round up to a power of two, e.g. 3 becomes 4; larger ones round up to
        // a multiple of 8, e.g. 10 becomes 16. A raw size of 0, from bounds of 0, still yields 1.
        if(initialSize <= 8){
            size = 1;
            while(size < initialSize){
                size <<= 1;
            }
        }
        else{
            size = (initialSize + 7) / 8 * 8;
        }

        return size;
    }

    private static int computeRawSampleSize(BitmapFactory.Options options, int maxSide, int maxNumOfPixels){
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound;
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            // This is the smallest factor that keeps w*h/factor² within the pixel cap. For a
            // 4000x3000 image and a 2073600 cap it is ceil(sqrt(5.79)) = 3; -1 disables the cap.
            lowerBound = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }
        int upperBound;
        if (maxSide == -1) {
            upperBound = 128;
        } else {
            // This is the largest factor that keeps both sides at least maxSide; for 4000x3000
            // against 1920 it is min(2, 1) = 1.
            upperBound = (int) Math.min(Math.floor(w / maxSide),Math.floor(h / maxSide));
        }
        // The side limit wins only when it downsamples at least as much as the pixel cap needs.
        // Otherwise the lower bound is returned, so the 4000x3000 example gets 3, which becomes 4
        // after rounding.
        if (upperBound >= lowerBound) {
            if (maxNumOfPixels == -1 && maxSide == -1) {
                return 1;
            } else if (maxSide != -1) {
                return upperBound;
            } else {
                return lowerBound;
            }
        }

        return lowerBound;
    }
}

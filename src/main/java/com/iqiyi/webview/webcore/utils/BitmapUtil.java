/*
 * Utility routines that convert images to and from Base64 text, fit an image into a fixed-size
 * canvas, and write an image into the shared media image collection. Each method is static and
 * stateless, so calls can be made in any order and from any caller. The converters swallow
 * failures and hand back null, while the saving path reports success as a boolean.
 */
package com.iqiyi.webview.webcore.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import logging.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * bitmap 工具类
 */
public class BitmapUtil {
    public static final String TAG = "BitmapUtil";

    /**
     * 将base64转为bitmap
     */
    public static Bitmap base64ToBitmap(String base64String) {
        try {
            String base64Content = base64String;
            if (base64Content.startsWith("data:")
                    && base64Content.contains(";base64,")) {
                base64Content = base64Content.split(",")[1];
            }

            byte[] bitmapArray;
            bitmapArray = Base64.decode(base64Content, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * bitmap转为base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Scales the source uniformly by the smaller of the two ratios and centres it along the other
     * axis. For example, 200x100 into 100x100 gives widthScale 0.5 and heightScale 1.0, so the
     * scale is 0.5, the image becomes 100x50 and is shifted down by (100 - 50) / 2 = 25. Pixels
     * the image does not cover keep the blank bitmap's initial value; when sizes already match,
     * the identity matrix draws the source unchanged.
     */
    public static Bitmap createCenterInsideBitmap(Bitmap srcBitmap, int dstWidth, int dstHeight, boolean needAdjustPosition) {
        Bitmap dstBitmap = Bitmap.createBitmap(dstWidth, dstHeight, srcBitmap.getConfig());
        Canvas canvas = new Canvas(dstBitmap);

        Matrix matrix = new Matrix();

        Paint paint = new Paint();

        paint.setColor(0xFF000000);
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        if (srcWidth != dstWidth || srcHeight != dstHeight) {
            final float widthScale = (float) dstWidth / srcWidth;
            final float heightScale = (float) dstHeight / srcHeight;

            // A larger width ratio means height is the limiting side, so height's ratio is used
            // and the leftover width is split evenly on both sides.
            if (widthScale > heightScale) {
                matrix.setScale(heightScale, heightScale);
                matrix.postTranslate((dstWidth - heightScale * srcWidth) / 2, 0);
            } else {
                matrix.setScale(widthScale, widthScale);
                matrix.postTranslate(0, (dstHeight - widthScale * srcHeight) / 2);
            }
        }
        canvas.drawBitmap(srcBitmap, matrix, paint);
        return dstBitmap;
    }

    /**
     * 已弃用的版本
     * use saveBitmapToAlbum(Context, Bitmap)
     */
    @Deprecated
    public static boolean saveBitmapToAlbum(Bitmap bitmap) {
        return false;
    }

    /**
     * Inserts a MediaStore row first and then streams the encoded bytes into the Uri it returns; a
     * null bitmap or a null Uri from insert gives false without writing anything.
     */
    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }

        // Bitmaps with alpha are saved as PNG so transparency survives; the same hasAlpha test
        // later picks the matching compress format, keeping name, MIME type and content in
        // agreement.
        String suffix = bitmap.hasAlpha() ? "png" : "jpg";

        // Names look like WEBVIEW_ followed by date and time to the second, so two saves within
        // one second get the same display name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'WEBVIEW'_yyyyMMdd_HHmmss", Locale.CHINA);
        String currentTime = dateFormat.format(new Date());
        String fileName = currentTime + "." + suffix;

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // The MIME subtype for the jpg extension has to be spelled "jpeg".
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/" + ("jpg".equals(suffix) ? "jpeg" : suffix));

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (uri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = resolver.openOutputStream(uri);
                // true only when the bitmap was encoded into the stream.
                return bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                        100, outputStream);
            } catch (FileNotFoundException e) {
                // Only a failure to open the stream is caught here; the method then falls through
                // to return false.
                Logger2.error(TAG, "fail to save image ", e);

            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    Logger2.error(TAG, "fail to close image stream ", e);
                }
            }
        }

        return false;
    }

}

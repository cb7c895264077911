/*
 * Static image helpers used by the web view. They reset the EXIF orientation tag, shrink bitmaps
 * by re-encoding them as JPEG at falling quality, decode downsampled bitmaps, encode a bitmap as
 * Base64, resolve file, content and document URIs to file paths through MediaStore, and copy a
 * stream into a file. The methods share no state except DATA_PROJECTION, which both path lookups
 * query. Both compress methods recycle the bitmap passed in, so callers must use only the returned
 * one.
 */
package webview.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import org.velreren.basecore.utils.FileUtils;

import com.velreren.video.child.utils.StringUtils;

import logging.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ImageUtils2 {

    /**
     * Rewrites the orientation tag and calls saveAttributes(), so the file on disk is updated.
     */
    public static void resetOrientation(String imagePath) {
        // Only the tag is rewritten and the pixels are not rotated. An IOException is printed and
        // swallowed.
        try {
            ExifInterface ei = new ExifInterface(imagePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                ei.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                ei.saveAttributes();

                Logger2.log("checkPicture", "reset orientation normal");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * maxSize is in KB. The first pass in the loop re-encodes at quality 100 again, then quality
     * falls by 10 per pass: 100, 100, 90, 80 and so on. When quality passes below 0, compress
     * throws IllegalArgumentException and the method returns null.
     */
    public static Bitmap compressToSize(Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        try {
            // Integer division lets up to 1023 extra bytes through: with maxSize 100, 103000 bytes
            // gives 100, and the loop stops.
            while (baos.toByteArray().length / 1024 > maxSize) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            // Runs on every path, including the null return, so the caller's bitmap is always
            // recycled.
            bitmap.recycle();
            FileUtils.closeQuietly(baos);
        }
    }

    /**
     * 把图片压缩到指定大小，不计入额外预留的大小
     */
    public static Bitmap compressToSizeWithPadding(Bitmap bitmap, int maxSize, int paddingKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

        Logger2.debug("WebImageUtils", "baos.toByteArray().length origin " + baos.toByteArray().length);

        try {
            // paddingKb is subtracted before comparing, and quality falls by 5 per pass. With
            // maxSize 100 and padding 20, 130000 bytes gives (130000 - 20480) / 1024 = 106 and the
            // loop continues, while 122000 bytes gives 99 and it stops.
            while ((baos.toByteArray().length - paddingKb * 1024) / 1024 > maxSize) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 5;
            }
            Logger2.debug("WebImageUtils", "baos.toByteArray().length final " + baos.toByteArray().length);
            return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            bitmap.recycle();
            FileUtils.closeQuietly(baos);
        }
    }

    /**
     * 按最大480x800的比例采样解码图片
     */
    public static Bitmap decodeSampledBitmap(Context context, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true,不会加载到内存,起到预览效果
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds set this pass only fills outWidth and outHeight. For an
        // unreadable file they are not above the limits, so inSampleSize stays 1 and the second
        // decode also fails.
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;

        int width = options.outWidth;
        int height = options.outHeight;
        int outW = 480;
        int outH = 800;

        int inSampleSize = 1;// 设置缩放比例
        // Scales by the longer side against 480x800, with the ratio truncated. A width of 1500
        // gives inSampleSize 3. Square images are scaled by their width.
        if (width >= height && width > outW) {
            inSampleSize = (int) (width / (float) outW);
        } else if (width < height && height > outH) {
            inSampleSize = (int) (height / (float) outH);
        }
        // The decoder rounds inSampleSize down to a power of two, so the ratio 3 from the example
        // above decodes at 1/2 scale.
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 获取图片base64编码
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Returns null for a null bitmap or on IOException. The output is a quality-100 JPEG
        // encoded with NO_WRAP, so the string has no line breaks.
        String bitmapString = null;
        if (bitmap != null) {
            ByteArrayOutputStream outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();
//         压缩比例default
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                byte[] bitmapByte = outputStream.toByteArray();
                bitmapString = Base64.encodeToString(bitmapByte, Base64.NO_WRAP);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmapString;
    }

    /**
     * 通过DocumentsContract的文档ID查询图片路径
     */
    public static String getImagePathFromDocument(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        String path;

        Class documentsContract = null;
        try {
            // DocumentsContract is reached through reflection. If the class or method cannot be
            // found or invoked, docId stays empty and the method returns null.
            documentsContract = Class.forName("android.provider.DocumentsContract");
        } catch (ClassNotFoundException e) {
            Logger2.logError("WebImageUtils", e);
            documentsContract = null;
        }
        Method document_id = null;
        if (documentsContract != null) {
            try {
                document_id = documentsContract.getDeclaredMethod("getDocumentId", Uri.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        String docId = "";
        if (document_id != null) {
            try {
                docId = (String) document_id.invoke(documentsContract, uri);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        if (StringUtils.isEmpty(docId) || !docId.contains(":")) {
            return null;
        }
        // A document id has the form "type:id", and the second colon-separated segment is the
        // MediaStore row id, so "image:42" gives "42".
        String id = docId.split(":")[1];// 解析出ID
// 查询选择使用
        String sel = MediaStore.Images.Media._ID + "=?";
        try {
            // Looks up that row in external image media and returns its DATA column, or null when
            // no row matches.
            cursor = resolver
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, DATA_PROJECTION, sel, new String[]{id}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DATA_PROJECTION[0]);
                path = cursor.getString(columnIndex);
                return path;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;

    }

    /**
     * Single column, holding the file path, read by both path lookups.
     */
    public static final String[] DATA_PROJECTION = {MediaStore.Images.ImageColumns.DATA};

    /**
     * Uri转成path.
     */
    public static String getPath(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        String res = null;
        // The URI must have a scheme. For "file" the path comes straight from the URI. For
        // "content" it is the DATA column of the first row, or "" when there is none. Any other
        // scheme gives null.
        if (uri.getScheme().equals("file")) {
            return uri.getPath();
        } else if (uri.getScheme().equals("content")) {
            try {
                cursor = resolver.query(uri, DATA_PROJECTION, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    res = cursor.getString(0);
                } else {
                    res = "";
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return res;
    }

    /**
     * Creates or overwrites the file at filePath and copies the stream into it in 1 KB chunks. It
     * closes both streams, including the caller's input. IOExceptions are printed and swallowed,
     * so a partly written file can remain.
     */
    public static void copyStreamToFile(String filePath, FileInputStream inputStream) {
        byte[] buffer = new byte[1024];

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(new File(filePath));
            for (int count; (count = inputStream.read(buffer)) != -1; ) {
                outputStream.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}

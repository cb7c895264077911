/*
 * Downloads an image URL, decodes it into a Bitmap and writes it into the shared images collection
 * through MediaStore, returning whether the compressed bytes were written. It first builds a
 * pictures directory path (app storage on API 29 and up, the public Pictures folder below that),
 * creates it, and probes that a file can be created there before any network work. Only an HTTP
 * 200 response that decodes to a bitmap is saved. Bitmaps with alpha are written as PNG and others
 * as JPEG. Every failure returns false, and IOExceptions are logged.
 */
package app.cupid;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import passport.util.ExceptionLogger;

import org.velreren.basecore.storage.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.velreren.video.child.utils.StringUtils;

public class ImageAlbumSaver {
    public static boolean saveImageToAlbum(Context context, String imageUrl) {
        String picDir = "";
        // API level 29 is Android 10.
        if (Build.VERSION.SDK_INT >= 29) {
            picDir = StorageUtil.getStorageDir(context, Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            // The appended segment is "Pictures/VideoHub" under the public Pictures directory, so
            // the final path contains Pictures twice.
            picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "Pictures/VideoHub";
        }

        if (StringUtils.isEmpty(picDir) || StringUtils.isEmpty(imageUrl)) {
            return false;
        }
        File picDirFile = new File(picDir);
        if (!picDirFile.exists()) {
            picDirFile.mkdirs();
        }
        String imgSuffix = "jpg";
        // The suffix is everything after the last dot in the URL when that dot follows the last
        // slash, so it can hold query text.
        if (imageUrl.lastIndexOf(".") > imageUrl.lastIndexOf("/")) {
            imgSuffix = imageUrl.substring(imageUrl.lastIndexOf(".") + 1);
        }
        // The probe name is the current epoch milliseconds plus the URL suffix, for example
        // "<millis>.png".
        File tempImgFile = new File(picDirFile, System.currentTimeMillis() + "." + imgSuffix);
        if (tempImgFile.exists()) {
            tempImgFile.delete();
        }
        try {
            // Creating and immediately deleting the file only tests write access; the file is not
            // used later. Only an IOException aborts here.
            tempImgFile.createNewFile();
            tempImgFile.delete();
        } catch (IOException e) {
            ExceptionLogger.d(e);
            return false;
        }
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
            conn.setRequestMethod("GET");
            // Only the connect timeout of 6 seconds is set; no read timeout is set here.
            conn.setConnectTimeout(6000);
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                Bitmap bmp;
                try {
                    // decodeStream returns null for data it cannot decode, which the next check
                    // turns into false.
                    bmp = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
                if (bmp == null) {
                    return false;
                }
                // The saved format follows the decoded bitmap's alpha channel, not the URL suffix.
                String suffix = "jpg";
                if (bmp.hasAlpha()) {
                    suffix = "png";
                }
                // 插入到系统相册
                ContentValues contentValues = new ContentValues();
                // The display name takes the form "WEBVIEW_yyyyMMdd_HHmmss.jpg" (or .png). The
                // MIME type maps jpg to "image/jpeg" and png to "image/png".
                SimpleDateFormat sdf = new SimpleDateFormat("'WEBVIEW'_yyyyMMdd_HHmmss", Locale.CHINA);
                String date = sdf.format(new Date());
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, date + "." + suffix);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/" + ("jpg".equals(suffix) ? "jpeg" : suffix));
                ContentResolver resolver = context.getContentResolver();
                // The MediaStore row is created before any bytes are written, and a null Uri means
                // the insert failed.
                Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (insertUri == null) {
                    return false;
                }
                OutputStream os = null;
                boolean saved = false;
                try {
                    os = resolver.openOutputStream(insertUri);
                    Bitmap.CompressFormat format = bmp.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                    // Quality 100 gives the highest JPEG quality; PNG is lossless and ignores this
                    // value.
                    saved = bmp.compress(format, 100, os);
                    bmp.recycle();
                } catch (FileNotFoundException e) {
                    return false;
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            // A failed close turns the result to false, because buffered bytes may
                            // not have reached the store.
                            saved = false;
                        }
                    }
                }
                return saved;
            } else {
                return false;
            }
            } finally {
                // Runs on every exit from the block above, including the early returns.
                conn.disconnect();
            }
        } catch (IOException e) {
            ExceptionLogger.d(e);
        }
        return false;
    }

}

/*
 * Downloads an image by URL with a plain HTTP GET and writes it to a new timestamp-named .gif
 * file, either in the public pictures folder, where it is also registered with the media store and
 * scanner, or in app-internal storage. Both public methods return the saved file's absolute path,
 * or an empty string on failure, and both read the whole response into memory through readAllBytes
 * before writing.
 */
package webview.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.velreren.video.child.utils.StringUtils;

import org.velreren.basecore.storage.StorageUtil;

import logging.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GifSaver {

    /**
     * Closes the input stream; on a read error it returns null.
     */
    private static byte[] readAllBytes(InputStream inputStream) {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int length;
        try {
            // Copies in 1 KB chunks until read signals end of stream.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
        } catch (IOException e) {
            Logger2.logException("GifSaveUtils", e);
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger2.logException("GifSaveUtils", e);
            }
        }
        // An empty stream gives a zero-length array, not null.
        return outputStream.toByteArray();
    }

    public static String saveGifToPictures(final Context context, String link) {
        String path;
        // API 29 and later go through StorageUtil for the public pictures directory; older
        // versions build a path under the external public pictures folder.
        if (Build.VERSION.SDK_INT >= 29) {
            path = StorageUtil.getPublicDirectory(context, Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "Pictures/iQIYI";
        }
        // An empty path gives "" before any file is created.
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        File appPath = new File(path);
        if (!appPath.exists()) appPath.mkdirs();
        // Named by the current millisecond time, e.g. 1234.gif; an existing file of that name is
        // deleted and replaced.
        File file = new File(appPath, String.valueOf(System.currentTimeMillis()) + ".gif");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream os = null;
        try {
            file.createNewFile();
            URL url = new URL(link);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only the connect phase is limited to 6 seconds; no read timeout is set.
            connection.setConnectTimeout(6000);
            // Any status other than 200 returns "" without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return "";
            }
            InputStream is = connection.getInputStream();
            // A null result means a read error, already logged by readAllBytes.
            byte[] result = readAllBytes(is);
            if (result == null) {
                return "";
            }
            os = new FileOutputStream(file);
            os.write(result);
            os.close();
            try {
                // Adds a copy to the media store; a missing file here is printed and the save
                // still continues.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Asks the scanner to index the file and, once done, broadcasts a scan request for the
            // returned URI.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                }
            });
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Any IOException, including a malformed link or a failed write, ends with "".
            Logger2.logException("GifSaveUtils", e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Logger2.logMessage(e.getMessage());
                }
            }
        }
        return "";
    }

    /**
     * Same download as saveGifToPictures into the webview/gifPic internal directory, with no media
     * store or scanner step.
     */
    public static String saveGifToCache(final Context context, String link) {
        File appPath = StorageUtil.getInternalStorageDir(context.getApplicationContext(), "webview/gifPic");
        if (!appPath.exists()) appPath.mkdirs();
        File file = new File(appPath, String.valueOf(System.currentTimeMillis()) + ".gif");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream os = null;
        try {
            file.createNewFile();
            URL url = new URL(link);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(6000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return "";
            }
            InputStream is = connection.getInputStream();
            byte[] result = readAllBytes(is);
            if (result == null) {
                return "";
            }
            os = new FileOutputStream(file);
            os.write(result);
            // The finally block closes the stream after this return value is computed.
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger2.logMessage(e.getMessage());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Logger2.logMessage(e.getMessage());
                }
            }
        }
        return "";
    }

}

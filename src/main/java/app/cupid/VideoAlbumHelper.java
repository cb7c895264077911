/*
 * Copies a local video file into the shared video collection through MediaStore. insertVideo
 * derives the MIME type from the path's extension, falling back to mp4's, and takes the display
 * name from a cleaned caller-supplied name or else the file's own name. Before Android 10 it sets
 * an absolute path under the public Movies directory; from Android 10 on it sets a relative path
 * and a date taken. It then inserts the row and streams the file into it, deleting the row again
 * if the output cannot be opened or the copy throws. saveVideo reduces the result to a boolean.
 */
package app.cupid;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import logging.Logger2;

import com.velreren.video.child.utils.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VideoAlbumHelper {
    private static final String TAG = "VideoAlbumHelper";

    /**
     * 根据 Android 版本保存视频到相册
     */
    public static boolean saveVideo(ContentResolver cr, String path, String albumName) {
        // Passing a null fileName means the display name is always the source file's own name.
        Uri uri = insertVideo(cr, path, albumName, null);
        return uri != null;
    }

    /**
     * 视频插入相册核心方法
     */
    public static Uri insertVideo(ContentResolver cr, String path, String albumName, String fileName) {
        File file = new File(path);
        // For example, "/sdcard/a/clip.mov" gives "mov". When no MIME type is known for the
        // extension, the mp4 type is used instead.
        String suffix = MimeTypeMap.getFileExtensionFromUrl(file.toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        if (StringUtils.isEmpty(mimeType)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4");
        }

        String displayName = sanitizeFileName(fileName);
        // sanitizeFileName returns null for empty names and names made only of dots, so the source
        // file name is used then.
        if (StringUtils.isEmpty(displayName)) {
            displayName = file.getName();
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.TITLE, displayName);
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, mimeType);
        long nowMillis = System.currentTimeMillis();
        // DATE_ADDED and DATE_MODIFIED are in seconds, while DATE_TAKEN below is in milliseconds.
        long nowSeconds = nowMillis / 1000;
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, nowSeconds);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, nowSeconds);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Android 10 the DATA column holds the absolute target path, and
            // getPublicDirectoryPath also creates the album folder.
            File dst = new File(getPublicDirectoryPath(Environment.DIRECTORY_MOVIES, albumName), displayName);
            values.put(MediaStore.Video.VideoColumns.DATA, dst.getAbsolutePath());
        } else {
            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, nowMillis);
            String relativePath = Environment.DIRECTORY_MOVIES;
            if (StringUtils.isNotEmpty(albumName)) {
                // For example, the album "Clips" gives the relative path "Movies/Clips".
                relativePath = relativePath + File.separator + albumName;
            }
            values.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, relativePath);
        }

        Uri insertedUri = null;
        OutputStream out = null;
        FileInputStream fis = null;
        try {
            insertedUri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (insertedUri == null) {
                return null;
            }

            fis = new FileInputStream(file);
            out = cr.openOutputStream(insertedUri);
            if (out == null) {
                // The freshly inserted row is removed so that no empty entry is left when no
                // stream can be opened.
                cr.delete(insertedUri, null, null);
                return null;
            }
            // An 8 MiB buffer is allocated on each call.
            byte[] buffer = new byte[1024 * 1024 * 8];
            int temp;
            while ((temp = fis.read(buffer)) != -1) {
                out.write(buffer, 0, temp);
            }
            return insertedUri;
        } catch (Exception e) {
            Logger2.error(TAG, "insertVideo failed", e);
            if (insertedUri != null) {
                // 写入失败，删除已插入的媒体记录
                cr.delete(insertedUri, null, null);
            }
            return null;
        } finally {
            // Both streams are closed on every path, including the early returns, and closing
            // never throws out of this method.
            closeQuietly(fis);
            closeQuietly(out);
        }
    }

    private static String sanitizeFileName(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }
        // Replaces each backslash, slash, colon, asterisk, question mark, quote, angle bracket,
        // pipe, CR, LF and tab with an underscore, then trims.
        String name = fileName.replaceAll("[\\\\/:*?\"<>|\\r\\n\\t]", "_").trim();
        // Leading dots are dropped; for example, "..clip" becomes "clip".
        while (name.startsWith(".")) {
            name = name.substring(1);
        }
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        // Truncation happens before the suffix is added, so results are at most 104 characters.
        // The check below ignores case, so "A.MP4" is kept as is, while "clip.mov" becomes
        // "clip.mov.mp4".
        if (name.length() > 100) {
            name = name.substring(0, 100);
        }
        if (!name.toLowerCase().endsWith(".mp4")) {
            name = name + ".mp4";
        }
        return name;
    }

    private static String getPublicDirectoryPath(String publicDirectory,String albumName){
        // The storage root is the fallback when the album folder cannot be created.
        String rootDir = Environment.getExternalStorageDirectory().getPath();
        File temp = Environment.getExternalStoragePublicDirectory(publicDirectory);
        String dir = temp.getPath();

        if(StringUtils.isNotEmpty(albumName)){
            dir = dir + File.separator + albumName;
        }
        dir = ensureDirectory(dir);
        if (StringUtils.isEmpty(dir)) {
            dir = rootDir;
        }

        return dir;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Close errors are logged rather than propagated.
            Logger2.error(TAG, "fail to close stream", e);
        }
    }

    /**
     * Returns the path when something already exists there or mkdirs succeeds, and null when
     * mkdirs fails.
     */
    private static String ensureDirectory(String dir){
        File file = new File(dir);
        if (!file.exists()) {
            boolean success = file.mkdirs();
            if (success) {
                return file.getPath();
            } else {
                return null;
            }
        } else {
            return file.getPath();
        }
    }
}

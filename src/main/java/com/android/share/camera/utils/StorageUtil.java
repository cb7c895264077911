/*
 * Keeps a fixed camera folder under the public DCIM directory, with a temp subfolder, and offers
 * static helpers around it: free-space checks, file deletion, PNG bitmap saving and time-stamped
 * .mp4 paths. getAvailableSpace creates both folders before it queries the file system, so a space
 * check also prepares storage. Its results share one long range: zero or more is a byte count, and
 * negative values are status codes. As a result, isLowAvailableSpace also reports every status
 * code as low space.
 */
package com.android.share.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.android.iqiyi.sdk.common.toolbox.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageUtil {
    private static final String TAG = StorageUtil.class.getSimpleName();


    /**
     * Computed once at class load and ends with a separator, so folder names can be appended
     * directly.
     */
    private static final String SYSTEM_DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator;

    public static final String QIYI_CAMERA_DIRECTORY = SYSTEM_DCIM + "Camera/IQIYI/";
    public static final String QIYI_CAMERA_TEMP_DIRECTORY = QIYI_CAMERA_DIRECTORY + "temp/";

    /**
     * Negative status codes that getAvailableSpace returns in place of a byte count; they can't be
     * mistaken for a real size, which is never below zero.
     */
    public static final long UNAVAILABLE = -1L;
    public static final long PREPARING = -2L;
    public static final long UNKNOWN_SIZE = -3L;
    /**
     * 30 MiB, that is 1024 * 1024 * 30 = 31,457,280 bytes.
     */
    public static final long LOW_STORAGE_THRESHOLD = 1024L * 1024L * 30;


    public static long getAvailableSpace() {
        String state = Environment.getExternalStorageState();
        LogUtils.d(TAG, "External storage state=" + state);
        // A disk still being checked is reported as PREPARING, not UNAVAILABLE, so a caller can
        // tell a wait from a failure.
        if (Environment.MEDIA_CHECKING.equals(state)) {
            return PREPARING;
        }
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return UNAVAILABLE;
        }

        // create directory
        File dir = new File(QIYI_CAMERA_DIRECTORY);
        dir.mkdirs();
        File tempdir = new File(QIYI_CAMERA_TEMP_DIRECTORY);
        tempdir.mkdirs();
        // UNAVAILABLE is returned only when neither folder exists as a directory after mkdirs.
        if ((!dir.isDirectory()) && (!tempdir.isDirectory())) {
            return UNAVAILABLE;
        }
        try {
            StatFs stat = new StatFs(QIYI_CAMERA_DIRECTORY);
            // Both factors are cast first so the product is computed in long; for example,
            // 1,000,000 blocks of 4096 bytes give 4,096,000,000, beyond the int range.
            long space = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
            return space;

        } catch (Exception e) {
            // if we can't stat the filesystem then we don't know how many
            // free bytes exist.
            Log.i(TAG, "Fail to access external storage", e);
        }
        return UNKNOWN_SIZE;
    }

    public static boolean isLowAvailableSpace() {
        long leftSpace = getAvailableSpace();
        // Every status code is negative, so unavailable, preparing or unknown storage also counts
        // as low.
        return (leftSpace < LOW_STORAGE_THRESHOLD) ? true : false;
    }

    public static void deleteFile(String filePath) {
        if (filePath == null) {
            return;
        }

        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void createDir() {
        File file = new File(QIYI_CAMERA_DIRECTORY);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Only a null bitmap yields null; the path is returned even when creating or writing the file
     * failed. PNG is lossless, so the quality value 100 has no effect.
     */
    public static String saveBitmap(Bitmap bitmap, String fullUrl) {
        if (bitmap == null) {
            return null;
        }

        File f = new File(fullUrl);
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // fOut stays null when the stream could not be opened; otherwise it is flushed and closed,
        // each step catching its own error.
        if (fOut != null) {
            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return f.getPath();

    }

    public static final String VIDEO_FILENAME_PATTERN = "'IQIYI'_yyyyMMdd_HHmmss";

    /**
     * Creates the camera directory and returns a path in it named from the current time,
     * e.g. IQIYI_20240101_093000.mp4.
     */
    public static String createVideoFileDir(Context context) {
        createDir();
        long time = System.currentTimeMillis();
        String path = QIYI_CAMERA_DIRECTORY + createNameByDate(time);
        path += ".mp4";
        return path;
    }

    /**
     * 根据录制时间，自定义文件名
     */
    private static String createNameByDate(long mTime) {
        Date data = new Date(mTime);
        // A new formatter is built on each call and uses the default time zone; the quoted IQIYI
        // is copied as literal text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(VIDEO_FILENAME_PATTERN);
        String name = simpleDateFormat.format(data);
        return name;
    }


}

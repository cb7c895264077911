package com.iqiyi.valrovia.sdk.cloud.upload.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

/**
 * Application Utils for get device info and else.
 */
public class ApplicationUtils {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
    
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
    
    /**
     * get positive value. 
     * @param value value
     * @return positive value
     */
    public static String getPositiveValue(long value) {
        // Zero and negatives both map to "", so 0 cannot be told apart from unset.
        if (value > 0) {
            return "" + value;
        }
        return "";
    }
    
    /**
     * get not null value. 
     * @param value value
     * @return value
     */
    public static String getNotNullValue(String value) {
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * get file dir.
     * @param context context
     * @return file dir path
     */
    public static String getFileDir(Context context) {
        // Callers get null here, and string concatenation turns it into the literal "null" in
        // derived paths.
        if (context == null) {
            return null;
        }

        // Always ends with a separator so callers can append a relative name directly.
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * get upload finished path.
     * @param context context
     * @param userId userId
     * @return upload finished path
     */
    public static final String getUploadFinishedPath(Context context, String userId) {
        // Per-user layout, e.g. files dir + "users/42/upload/upload_finished.dat"; a null userId
        // becomes "users/null/...".
        return new StringBuilder()
                .append(getFileDir(context))
                .append("users")
                .append("/")
                .append(userId)
                .append("/")
                .append("upload")
                .append("/")
                .append("upload_finished.dat").toString();
    }

    /**
     * get uploading path.
     * @param context context
     * @param userId userId
     * @return uploading path
     */
    public static final String getUploadingPath(Context context, String userId) {
        // Same per-user folder as the finished list, so both files for one user sit side by side.
        return new StringBuilder()
                .append(getFileDir(context))
                .append("users")
                .append("/")
                .append(userId)
                .append("/")
                .append("upload")
                .append("/")
                .append("uploading.dat").toString();
    }

    /**
     * check access expire
     * @param returnCode return code
     * @return true, access expire; false, access not expire.
     */
    public static boolean isAccessExpire(String returnCode) {
        boolean flag = false;
        // Only these four return codes count as expired access; any other code returns false.
        if (TextUtils.equals(returnCode, "A21325")
                || TextUtils.equals(returnCode, "A21327")
                || TextUtils.equals(returnCode, "A21330")
                || TextUtils.equals(returnCode, "A21332")) {
            flag = true;
        }
        return flag;
    }

    /**
     * get videoCover tmp path.
     * @param context context
     * @return videoCover path
     */
    public static String getVideoCoverTempPath(Context context) {
        // A null context yields null here, and new StringBuilder(null) then throws
        // NullPointerException.
        String path = getFileDir(context);

        StringBuilder sb = new StringBuilder(path);
        // getFileDir already ends with a separator, so this only guards future changes to that
        // method.
        if (!sb.toString().endsWith(File.separator)) {
            sb.append(File.separator);
        }

        sb.append("sdktmpvideocover.jpg");

        return sb.toString();
    }

    /**
     * get videoCover tmp path.
     * @param context context
     * @param videoFile video file
     * @return videoCover path
     */
    public static String getVideoCoverTempPath(Context context, File videoFile) {
        // Falls back to the app files dir when no real video file is given, so the cover still has
        // a writable location.
        if (videoFile == null || !videoFile.isFile()){
            return getVideoCoverTempPath(context);
        }

        // Puts the cover beside the video, e.g. "/sdcard/v/a.mp4" gives
        // "/sdcard/v/sdktmpvideocover.jpg"; every video in one folder shares that single name.
        String path = videoFile.getParent();
        // A file with no parent in its path falls back to the app files dir.
        if (TextUtils.isEmpty(path)) {
            path = getVideoCoverTempPath(context);
            return path;
        }

        StringBuilder sb = new StringBuilder(path);
        if (!sb.toString().endsWith(File.separator)) {
            sb.append(File.separator);
        }

        sb.append("sdktmpvideocover.jpg");

        return sb.toString();
    }

}

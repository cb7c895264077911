/*
 * Gets a video for upload: startSysCamera4Video asks the system camera to record into a
 * timestamped .mp4, getLocalVideoList4Upload opens a picker filtered to video, and getPath2 turns
 * the Uri a result carries into a file path. Request codes 200 and 300 tell the two results apart
 * in the fragment's onActivityResult. mCameraVideoUri keeps the target of the latest recording
 * request.
 */
package com.velreren.video.upload.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemCameraUtils {
    public static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    public static final int GET_LOCAL_VIDEO_ACTIVITY_REQUEST_CODE = 300;
    /**
     * Set once at class load and replaced by each recording request; it is null when the directory
     * cannot be made.
     */
    public static Uri mCameraVideoUri = getOutputMediaFileUri();

    /**
     * Builds Pictures/Qiyi_Child/VID_yyyyMMdd_HHmmss.mp4, creating the directory if it is missing,
     * and returns null when the directory neither exists nor can be created. Only the Uri is
     * built, not the file, and two calls within the same second give the same name.
     */
    @Nullable
    public static Uri getOutputMediaFileUri() {
        Uri uri = null;
        File mediaStorageDir = null;
        //获取文件储存地址
        try {
            mediaStorageDir = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Qiyi_Child");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 创建存储目录
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
            uri = Uri.fromFile(mediaFile);
        }
        return uri;
    }

    /**
     * 启动系统录像功能
     */
    public static void startSysCamera4Video(@NonNull Fragment fragment){
        Log.d("Camera", "Take Video Button Click");
        // create Intent to take a video and return control to the calling application
        mCameraVideoUri = SystemCameraUtils.getOutputMediaFileUri();
        // Without EXTRA_OUTPUT the camera app picks the save location itself and returns it in the
        // result's data.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (mCameraVideoUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraVideoUri); // set the output file uri
        }
        // A value of 1 asks for high quality and 0 for low.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // set the video image quality to high
        try {
            // Going through the activity with the fragment routes the result to the fragment's
            // onActivityResult; any failure, such as no camera app, is only logged.
            fragment.getActivity().startActivityFromFragment(fragment, intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 使用系统文件管理器, 获取视频列表
     * @param fragment 调用的类
     */
    public static void getLocalVideoList4Upload(@NonNull Fragment fragment){
        // Only ActivityNotFoundException is caught, which is raised when no app handles
        // ACTION_GET_CONTENT for video.
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            fragment.startActivityForResult(intent, GET_LOCAL_VIDEO_ACTIVITY_REQUEST_CODE);
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Resolves by Uri kind: a media-provider document is looked up by id in the video table,
     * another content Uri is queried for _data (Google Photos Uris give their last segment
     * instead), a file Uri gives its path, and anything else gives null. For example, document id
     * "video:42" splits into type "video" and id "42" for the _id=? query.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String getPath2(Context context, Uri uri) {
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            // MediaProvider
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                Uri contentUri=null;
                if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                final String selection = "_id=?";
                final String[] selectionArgs = new String[] { split[1] };
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Return the remote address
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority()))
                return uri.getLastPathSegment();
            return getDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the _data column of the first matching row, or null when the query gives no cursor
     * or no rows; the cursor is closed in finally on every path, exceptions included.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null) return null;
            if (!cursor.moveToFirst()) return null;
            final int index = cursor.getColumnIndexOrThrow(column);
            return cursor.getString(index);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}

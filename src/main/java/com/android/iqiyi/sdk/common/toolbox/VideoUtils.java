/*
 * Connects local video files to the Android media store: it inserts, deletes and looks up video
 * rows under the external video content URI, reads duration and frame size from files with
 * MediaMetadataRetriever, and converts between store ids, URIs and file paths. The path-based
 * register gathers name, size, MIME type and duration, then hands them to the values-based
 * register, which does the insert. Each metadata reader opens one retriever, reads the keys it
 * needs and releases it before parsing the returned strings. The remaining helpers classify path
 * strings by URI scheme and format millisecond durations as clock text.
 */
package com.android.iqiyi.sdk.common.toolbox;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.util.List;

import com.iqiyi.video.upload.ppq.utils.FileUtils;

public class VideoUtils {
    private static final String TAG = VideoUtils.class.getSimpleName();

    /**
     * Single-column projection used by getPath to read a row's file path from a content URI.
     */
    private static final String[] DATA_PATH_PROJECTION = new String[] {
          MediaStore.Video.Media.DATA
      };

    /**
     * 将视频信息添加到媒体库
     * 
     * @param context a {@link Context} instance
     * @param values  a {@link ContentValues} instance that contains video info
     * @return        an {@link Uri} instance ()the returned uri looks like %{@link MediaStore.Video.Media#EXTERNAL_CONTENT_URI}/%ID)
     *                or null if failed.
     */
    public static Uri register(Context context, ContentValues values) {
        // Null or empty values return null without touching the resolver; an insert failure is
        // logged and also yields null.
        if (values != null && values.size() != 0) {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            try {
                return resolver.insert(uri, values);
            } catch (Exception e) {
                LogUtils.w(TAG, e);
            }
        }
        
        return null;
    }

    /**
     * 添加视频信息到媒体库
     * 
     * @param context   a {@link Context} instance
     * @param path      the file path
     * @return          an {@link Uri} instance(the returned uri looks like %{@link MediaStore.Video.Media#EXTERNAL_CONTENT_URI}/%ID)
     *                  or null if failed.
     */
    public static Uri register(Context context, String path) {
        // A missing file returns null before any metadata is read or any row is inserted.
        if (!FileUtils.isFileExist(path)) {
            return null;
        }
        
        // content values
        ContentValues values = new ContentValues(7);
        String name = FileUtils.getFileNameWithoutExtension(path);
        String extension = FileUtils.getFileExtension(path);
        // DATE_TAKEN is set to the registration time, not to a time read from the file.
        long date = System.currentTimeMillis();
        long fileSize = FileUtils.getFileSize(path);
        String memeType = getMimeType(extension);
        // Duration comes from the file's metadata and is 0 when it cannot be read.
        long duration = getDurationInMS(path);
        
        values.put(MediaStore.Video.Media.TITLE, name);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.DATE_TAKEN, date);
        values.put(MediaStore.Video.Media.MIME_TYPE, memeType);
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.SIZE, fileSize);
        values.put(MediaStore.Video.Media.DURATION, duration);

        return register(context, values);
    }

    /**
     * Maps an extension to a video MIME type: "3gp" in any letter case gives video/3gpp, and an
     * empty or any other extension falls back to video/mp4, e.g. "MKV" yields video/mp4.
     */
    private static String getMimeType(String extension) {
        if (StringUtils.isEmpty(extension)) {
            return "video/mp4";
        }
        if (extension.equalsIgnoreCase("3gp")) {
            return "video/3gpp";
        }
        return "video/mp4";
    }

    /**
     * Release failures are logged and swallowed so they never replace the caller's result.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            LogUtils.w(TAG, e);
        }
    }

    /**
     * Returns 0 for null or non-numeric text, so a missing metadata key reads as zero, e.g. "abc"
     * gives 0 and "1500" gives 1500.
     */
    private static long parseLongOrZero(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 通过(本地)Video文件的路径得到该Video的时长
     *
     * @param path
     * @return 文件时长（毫秒）.
     */
    public static long getDurationInMS(String path) {
        if (!FileUtils.isFileExist(path)) {
            return 0;
        }
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        try {
            // A file the retriever cannot open is treated as having no duration, and the retriever
            // is still released.
            mediaRetriever.setDataSource(path);
        } catch (RuntimeException e) {
            releaseRetriever(mediaRetriever);
            return 0;
        }
        String duration = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        releaseRetriever(mediaRetriever);
        // A file with no duration key yields 0.
        if (duration == null) {
            return 0;
        }
        return Long.parseLong(duration);
    }

    /**
     * 通过(本地)Video文件的路径得到该Video文件的分辨率
     *
     * @param path
     * @return 文件分辨率（宽、高）.
     */
    public static int[] getWidthAndHeight(String path) {
        if (!FileUtils.isFileExist(path)) return null;
        // Starts at {0, 0}, so missing or unparsable metadata returns zeros, while a missing file
        // returns null.
        int[] result = new int[]{0,0};
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        try{
            mediaRetriever.setDataSource(path);
        }catch(RuntimeException e){
            releaseRetriever(mediaRetriever);
            return new int[]{0,0};
        }
        String widthStr = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH );
        String heightStr = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        releaseRetriever(mediaRetriever);
        if( widthStr != null && heightStr != null ) {
            // Both values are parsed before either is stored, so if one fails neither is written
            // and the result stays {0, 0}.
            try{
                int widthInt = Integer.parseInt(widthStr);
                int heightInt = Integer.parseInt(heightStr);
                result[0] = widthInt;
                result[1] = heightInt;
            }catch(NumberFormatException ne){}
        }
        return result;
    }

    /**
     * 通过(本地)Video文件的路径得到该Video的信息
     *
     * @param path
     * @return 文件信息（时长、宽、高）.
     */
    public static int[] getInforms(String path) {
        if (!FileUtils.isFileExist(path)) {
            return null;
        }
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        try {
            mediaRetriever.setDataSource(path);
        } catch(RuntimeException e) {
            releaseRetriever(mediaRetriever);
            // A failure to open gives three zeros, while a missing file gives null.
            return new int[]{0, 0, 0};
        }
        String duration = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String width = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        releaseRetriever(mediaRetriever);
        // Duration is converted from milliseconds to whole seconds by truncation, e.g. 125400 ms
        // becomes 125; width and height are taken as read, and the order is duration, width,
        // height.
        int durationInt  = (int) (parseLongOrZero(duration) / 1000);
        int widthInt     = (int) parseLongOrZero(width);
        int heightInt    = (int) parseLongOrZero(height);
        return new int[]{durationInt, widthInt, heightInt};
    }

    /**
     * 根据媒体库中的id删除一个视频信息
     * 
     * @param context a {@link Context} instance
     * @param id      the id
     * @return        true if deleted the info successfully
     */
    public static boolean delete(Context context, long id) {
        // Success means exactly one row was removed; an id with no row returns false.
        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
        return context.getContentResolver().delete(uri, null, null) == 1;
    }

    /**
     * 根据Video的路径从媒体库中删除其信息
     * 
     * @param context  a {@link Context} instance
     * @param path     the file path
     * @return         true if deleted the info successfully
     */
    public static boolean delete(Context context, String path) {
        String where = MediaStore.Video.Media.DATA + "=?";
        // Rows are matched on the stored file path; if several rows share the path they are all
        // removed, but the result is false because the count is not 1.
        return context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where,
            new String[] { path }) == 1;
    }
    
    /**
     * 获取本地文件路径
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPath(Context context, ContentResolver resolver, Uri uri) {
        // File URIs map straight to their path. Content URIs are resolved through the document
        // provider on API 19 and above when they are document URIs, and otherwise by querying the
        // DATA column. Any other scheme is logged and returns null.
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            return uri.getPath();
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            if (DeviceUtils.getSdkInt() >= 19 &&
                    DocumentsContract.isDocumentUri(context, uri)) {
                    return getPathByDocUri(resolver, uri);
            }
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, DATA_PATH_PROJECTION, null, null, null);
                // Only the first row is read; a null cursor or an empty result falls through to
                // return null.
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    return path;
                }
            } finally {
                // The cursor is closed whether the query returned a path or not.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            LogUtils.w(TAG, "非法的Url");
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathByDocUri(ContentResolver resolver, Uri uri) {
        String wholeID = DocumentsContract.getDocumentId(uri);
        //uri=content://com.android.providers.media.documents/document/video:1966
        //解析wholeID="video:1966
        String[] idParts = wholeID.split(":");
        // A document id without a colon has no id part, so there is nothing to look up.
        if (idParts.length < 2) {
            return null;
        }
        String id = idParts[1];

        Cursor cursor = null;
        try {
            String[] column = {MediaStore.Video.Media.DATA};
            String sel = MediaStore.Video.Media._ID + "=?";
            //在内置sdcard上查询
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    column, sel, new String[]{id}, null);
            // The DATA column is located by name; if no row matches the id, the method returns
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(column[0]);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * 将一个id转成{@link Uri}
     * 
     * @param id the id
     * @return uri the returned uri looks like %{@link MediaStore.Video.Media#EXTERNAL_CONTENT_URI}/%ID)
     */
    public static Uri toUri(long id) {
        // Inverse of parseId for media-store URIs: toUri(9820) appends 9820 to the external video
        // URI.
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }
    
    /**
     * 方法用于根据视频uri（content://media/...）得到视频唯一的标识符。
     * 
     * @param uri an {@link Uri} instance
     * @return   the returned id
     */
    public static long parseId(Uri uri) {
        return ContentUris.parseId(uri);
    }
    
    /**
     * 判断这个视频是否为网络视频
     * @param path
     * @return
     */
    public static boolean isFromNetVideo(String path) {
        if (path == null || path.isEmpty()) return false;
        Uri uri = Uri.parse(path);
        String schema = uri.getScheme();
        if ("http".equalsIgnoreCase(schema) ||
            "https".equalsIgnoreCase(schema) ||
            "rtsp".equalsIgnoreCase(schema)) {
            return true;
        }
        return false;
    }

  /**
   * 判断这个视频信息是否从媒体库中读取而来
   * 
   * @param path
   * @return
   */
    public static boolean isFromMediaStore(String path) {
        if (path == null || path.isEmpty()) return false;
        Uri uri = Uri.parse(path);
        // Unlike isFromNetVideo, this comparison is case-sensitive, so only a lowercase content
        // scheme matches.
        return "content".equals(uri.getScheme());
    }

    /**
     * 方法用于将时间整数构造成00:00:00的时间形式
     * @param param 时间（单位毫秒）
     * @param atuoComplementSecond 自动补足秒至01
     * @return 返回表示该时间的字符串
     */
    public static String getDurationFormatString(int param, boolean atuoComplementSecond) {
        int second = 0;
        // Any positive value under one second rounds up to 1 second, e.g. 500 gives "00:01"; 0
        // stays 0.
        if(param < 1000 && param > 0){
            second = 1;
        }else{
            second = param / 1000;
        }
        int secondCount = second % 60;
        int minute = second / 60;
        int minuteCount = minute % 60;
        int hourCount = minute / 60;
        // With the flag set, a seconds field of 0 is shown as 01, e.g. 120000 ms gives second 120,
        // secondCount 0, minuteCount 2, so "02:01" instead of "02:00".
        if (atuoComplementSecond && secondCount == 0) {
            secondCount = 1;
        }
        // Hours appear only when non-zero: 3723500 ms gives second 3723, secondCount 3, minute 62,
        // minuteCount 2, hourCount 1, so "01:02:03", while 62000 ms gives "01:02".
        if (hourCount == 0) {
            return String.format("%02d:%02d", minuteCount, secondCount);
        }
        else {
            return String.format("%02d:%02d:%02d", hourCount, minuteCount, secondCount);
        }
    }

  /**
   * 方法用于从Uri中获取视频的id
   * 
   * @param uri 与MediaStore相关的uri(e.g. uri = "content://media/external/video/media/9820")
   * @return 视频的id(e.g. return id = 9820)，如果解析有问题的话返回-1
   */
    public static long getIdFromUri(Uri uri) {
        List<String> params = uri.getPathSegments();
        if (params != null) {
            // The id is the last path segment; a non-numeric last segment such as "media" returns
            // -1.
            String value = params.get(params.size() - 1);
            try {
                long videoId = Long.parseLong(value);
                return videoId;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }
}

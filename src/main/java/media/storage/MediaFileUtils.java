/*
 * Turns a document, content or file Uri into a local filesystem path, and builds a timestamped
 * .mp4 Uri under the public Pictures directory. getFilePathFromUri picks a route by Uri kind.
 * Media document Uris, and other content Uris below Android 13, go through queryDataPath's DATA
 * column query. On Android 13 and later, content Uris are copied by copyToTempFile into the cache
 * directory, and file Uris return their own path.
 */
package media.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaFileUtils {
    /**
     * Built once at class initialization, so the timestamp is that moment; null when the folder is
     * missing and cannot be created.
     */
    public static Uri defaultVideoUri = createVideoFileUri();

    /**
     * Swallows any Throwable from close, so a close failure in copyToTempFile's finally never
     * changes its result; null covers streams never opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
            // Ignore
        }
    }

    /**
     * Returns the DATA value of the first matching row only. Null comes back for no cursor, no
     * rows, or a missing column, because getColumnIndexOrThrow's exception is caught. The finally
     * block closes the cursor on every path.
     */
    public static String queryDataPath(Context ctx, Uri uri, String selection, String[] selectionArgs) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;

        try {
            cursor = ctx.getContentResolver().query(uri, proj, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(columnIndex);
            }
        } catch (IllegalArgumentException ignore) {
            // Ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToTempFile(Context ctx, Uri uri) {
        InputStream input = null;
        FileOutputStream os = null;
        String tempFilePath = null;

        try {
            input = ctx.getContentResolver().openInputStream(uri);
            // A null stream returns before any temp file exists, so nothing needs deleting.
            if (input == null) {
                return null;
            }

            tempFilePath = createTempFilePath(ctx);

            os = new FileOutputStream(tempFilePath);

            // Copies in 4096-byte chunks until read returns -1; a 10000-byte source takes reads of
            // 4096, 4096 and 1808.
            byte[] cache = new byte[4096];
            int nRead;
            while ((nRead = input.read(cache)) != -1) {
                os.write(cache, 0, nRead);
            }

            File tempFile = new File(tempFilePath);
            return tempFile.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partial copy on failure; on success the copy stays in the cache directory
            // and nothing here deletes it.
            if (tempFilePath != null) {
                new File(tempFilePath).delete();
            }
            return null;
        } finally {
            closeQuietly(input);
            closeQuietly(os);
        }

    }

    public static Uri createVideoFileUri() {
        File file = null;
        try {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            file = new File(path, "Sample_Kids");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!file.exists() && !file.mkdirs()) {
            return null;
        }

        // One-second resolution, so two calls in the same second return the same Uri; only the Uri
        // is built, no file is created.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String videoFileName = "VID_" + timeStamp + ".mp4";
        String mediaFilePath = file.getPath() + File.separator + videoFileName;
        return Uri.fromFile(new File(mediaFilePath));
    }

    public static String getFilePathFromUri(Context ctx, Uri uri) {
        String filePath = null;

        //如果是符合新特性的uri，uri解析规则变化
        if (DocumentsContract.isDocumentUri(ctx, uri)) {
            // MediaProvider
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form type:rowId. For video:42, type is video and 42
                // becomes the _id argument queried against the video content Uri.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri = null;
                // Image, video and audio types get a content URI; for any other type contentUri
                // stays null when the query runs.
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{
                        split[1]
                };

                filePath = queryDataPath(ctx, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority()))
                filePath = uri.getLastPathSegment();
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later, the result is the path of a fresh copy, not of the
                // original file.
                filePath = copyToTempFile(ctx, uri);
            } else {
                filePath = queryDataPath(ctx, uri, null, null);
            }


        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
        // Null when no branch matches, such as a document Uri from another authority.
        return filePath;
    }

    /**
     * The suffix lacks a leading dot, so names end in tmp with no separator; an IOException here
     * lands in copyToTempFile's catch.
     */
    private static String createTempFilePath(Context ctx) throws IOException {
        File tempFile = File.createTempFile("qbb", "tmp", ctx.getCacheDir());
        return tempFile.getAbsolutePath();
    }
}

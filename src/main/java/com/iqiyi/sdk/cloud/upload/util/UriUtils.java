package com.iqiyi.sdk.cloud.upload.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * Facts about content:// uris handed to the upload requests.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * The byte size of the content behind the uri: the provider's SIZE column, else the length of
     * its file descriptor; -1 when neither is known.
     */
    public static long getContentLength(Context context, String uriString) {
        if (context == null || uriString == null) {
            return -1L;
        }
        Uri uri = Uri.parse(uriString);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        AssetFileDescriptor descriptor = null;
        try {
            descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            if (descriptor != null) {
                return descriptor.getLength();
            }
        } catch (Exception ignored) {
        } finally {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return -1L;
    }
}

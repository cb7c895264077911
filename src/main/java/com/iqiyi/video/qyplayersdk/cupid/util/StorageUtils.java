/*
 * Resolves per-invoker player storage directories, preferring external files storage and falling
 * back to internal data files, and extracts the last path segment of a URI.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.storage.StorageUtil;

public class StorageUtils {

    /**
     * Returns a path that ends in the separator. With invoker ad it asks for app/player/ad/, and
     * an empty invoker uses app/player/. If external storage gives null, the internal app/download
     * tree is used instead.
     */
    public static String getPlayerExternalFilesDir(Context context, String invoker) {
        File exSdcardFilePath = null;
        if (!TextUtils.isEmpty(invoker)) {
            exSdcardFilePath = StorageUtil.getExternalFilesDirectory(context, "app/player/" + invoker + "/");
        } else {
            exSdcardFilePath = StorageUtil.getExternalFilesDirectory(context, "app/player/");
        }
        return exSdcardFilePath == null ? getFilesDir(context, invoker) : (exSdcardFilePath.getAbsolutePath() + File.separator);
    }

    private static String getFilesDir(Context context, String invoker) {
        File exSdcardFilePath = null;
        if (!TextUtils.isEmpty(invoker)) {
            exSdcardFilePath = StorageCheckor.getInternalDataFilesDir(context, "app/download/" + invoker + "/");
        } else {
            exSdcardFilePath = StorageCheckor.getInternalDataFilesDir(context, "app/download/");
        }
        return exSdcardFilePath.getAbsolutePath() + File.separator;
    }

    public static String getUriLastSegment(String uriStr) {
        String lastSegment = "";
        URI uri;
        try {
            uri = new URI(uriStr);
        } catch (URISyntaxException e) {
           
            return lastSegment;
        }
        String[] uriPath = uri.getPath() == null ? new String[0] : uri.getPath().split("/");
        lastSegment = uriPath.length == 0 ? lastSegment : uriPath[uriPath.length - 1];
        return lastSegment;
    }

}

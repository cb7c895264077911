package com.velreren.video.child.shortvideo.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import logging.Logger2;

/**
 * Copies a file of the app's assets out to a path, where an engine that reads files can find it.
 */
public class AssetCopier {
    private static final String TAG = "AssetCopier";

    private AssetCopier() {
    }

    /**
     * Copies the asset to destPath unless a file is there already; returns whether the file is
     * there afterwards. A missing asset copies nothing.
     */
    public static boolean copy(Context context, String assetName, String destPath) {
        File dest = new File(destPath);
        if (dest.exists()) {
            return true;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Logger2.info(TAG, "copy " + assetName + " failed: " + e);
            dest.delete();
            return false;
        }
    }
}

package com.velreren.baselib.utils.calc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for the avatar pages: shrink a picture to an upload size, and write one to a
 * file.
 */
public final class BitmapUtils {

    /**
     * The largest JPEG an avatar upload is compressed to, in bytes.
     */
    private static final int MAX_IMAGE_BYTES = 100 * 1024;

    private BitmapUtils() {
    }

    /**
     * Compresses the bitmap as JPEG, lowering the quality from 100 in steps of 10 until it fits
     * MAX_IMAGE_BYTES (or the quality reaches 10), and returns the decoded result; null for a null
     * bitmap.
     */
    public static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_IMAGE_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Writes the bitmap as a JPEG to path, creating the folders; true when it was written.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return written;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

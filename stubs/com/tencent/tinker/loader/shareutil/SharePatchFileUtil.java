// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// its file helpers: the patch folder, its lock file, an optimized-dex path, deleting files.
package com.tencent.tinker.loader.shareutil;

import android.content.Context;

import java.io.Closeable;
import java.io.File;

public class SharePatchFileUtil {

    public static File getPatchDirectory(Context context) {
        return new File(context.getApplicationInfo().dataDir, "tinker");
    }

    public static File getPatchInfoLockFile(String patchDirectory) {
        return new File(patchDirectory + "/info.lock");
    }

    public static String optimizedPathFor(File path, File optimizedDirectory) {
        String fileName = path.getName();
        if (fileName.endsWith(".dex")) {
            fileName = fileName.substring(0, fileName.length() - ".dex".length()) + ".odex";
        }
        return new File(optimizedDirectory, fileName).getPath();
    }

    public static boolean safeDeleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }

    public static boolean deleteDir(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }

    public static void closeQuietly(Object obj) {
        if (obj instanceof Closeable) {
            try {
                ((Closeable) obj).close();
            } catch (Throwable ignored) {
            }
        }
    }
}

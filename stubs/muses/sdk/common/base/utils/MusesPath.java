package muses.sdk.common.base.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the editing SDK's path helper: the SDK's base directory ("muses" under the primary
 * storage dir, then the given sub path), always ending with a separator.
 */
public final class MusesPath {

    private MusesPath() {
    }

    public static String getBasePath(Context context, String sub) {
        String path = "muses" + (sub == null || sub.isEmpty() ? "" : File.separator + sub);
        File dir = MusesDirs.getPrimaryDir(context, path);
        if (dir == null) {
            dir = new File(context.getFilesDir(), path);
        }
        String base = dir.getAbsolutePath();
        return base.endsWith(File.separator) ? base : base + File.separator;
    }
}

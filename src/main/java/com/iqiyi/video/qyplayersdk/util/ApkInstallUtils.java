/*
 * Hands an APK at a file path to the system installer through an ACTION_VIEW intent with a
 * file-provider URI, after making the file mode 755. Returns false when the path is not a regular
 * file or any step throws.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.content.Intent;

import org.velreren.basecore.utils.FileUtils;

import java.io.File;

public class ApkInstallUtils {
    private ApkInstallUtils() {}

    public static boolean installapk(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(url);
        if (!isApkRightful(file)) {
            return false;
        }
        Runtime runtime = null;
        Process process = null;
        try {
            String[] cmd = {"chmod", "755", file.getAbsolutePath()};
            runtime = Runtime.getRuntime();
            process = runtime.exec(cmd);
            // Blocks until chmod finishes so the mode is set before the installer opens; its exit
            // code is not checked.
            process.waitFor();

            // Needed to start an activity from a context that is not itself an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(FileUtils.getFileProviderUriFormPathName(context, file.getAbsolutePath()),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both success and failure, so the chmod process is always released once
            // created.
            if (process != null) {
                process.destroy();
            }
        }
        return true;
    }

    private static boolean isApkRightful(File file) {
        if (file != null && file.isFile()) {
            return true;
        }
        return false;
    }
}

/*
 * Looks up the app-op mode for one of this app's permissions and reduces it to three results:
 * MODE_ALLOWED, MODE_IGNORED for ignored or errored ops, and MODE_DEFAULT for every other mode.
 */
package app.mode;

import android.app.AppOpsManager;
import android.content.Context;

import java.util.Locale;

import passport.util.ExceptionLogger;
import logging.LogHolder;

public class AppOpsChecker {
    public static int checkPermissionOp(Context context, String permission) {
        AppOpsManager manager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
        int mode;
        // Turns a permission name into its op string. For example, "android.permission.CAMERA"
        // lowercases to "android.permission.camera" and then becomes "android:camera".
        String appOp = permission.toLowerCase(Locale.ROOT).replace(".permission.", ":");
        try {
            mode = manager.checkOpNoThrow(appOp, android.os.Process.myUid(), context.getPackageName());
            LogHolder.log("getCheckedOp:", permission, " op=", mode);
        } catch (IllegalArgumentException e) {
            if (LogHolder.isDebug()) {
                ExceptionLogger.report(e);
            }
            // An op string the system does not recognise is reported as allowed rather than
            // denied.
            return AppOpsManager.MODE_ALLOWED;
        }
        // allowed stays allowed, ignored or errored count as denied, anything else as default
        switch (mode) {
            case AppOpsManager.MODE_ALLOWED:
                return AppOpsManager.MODE_ALLOWED;
            case AppOpsManager.MODE_IGNORED:
            case AppOpsManager.MODE_ERRORED:
                return AppOpsManager.MODE_IGNORED;
        }
        return AppOpsManager.MODE_DEFAULT;
    }
}

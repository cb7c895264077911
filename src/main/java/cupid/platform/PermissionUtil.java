package cupid.platform;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.content.ContextCompat;

public final class PermissionUtil {

    /**
     * Check whether we currently have this permission.
     *
     * @param context base context
     * @param permission permission String to be checked.
     * @return true if the permission is granted to this process.
     */
    public static boolean hasPermission(Context context, String permission) {
        // Null arguments or any runtime failure from the check count as not granted.
        try {
            if (context == null || permission == null)
                return false;

            // Checks against this process's own pid and uid.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED)
                return false;

            return true;
        } catch (RuntimeException e) {
            // ignored
        }

        return false;
    }

    /**
     * Always granted below API 23.
     */
    @Deprecated
    private static boolean isPermissionGranted(String perm) {
        // Below API 23 install-time permissions are granted, so no runtime check is made; needs
        // AppHolder to be set.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(AppHolder.getApplication(), perm) == PackageManager.PERMISSION_GRANTED;
    }

    @Deprecated
    public static boolean arePermissionsGranted(String... perms) {
        // All must be granted; an empty list returns true.
        for (String perm : perms) {
            if (!isPermissionGranted(perm)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPermissionSupported(Application app) {
        return true;
    }
}

package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.telephony.TelephonyManager;

import apm.config.ApmConfig;

public class PermissionChecker2 extends BaseChecker {

    /**
     * Whether this process holds the permission. A null context or name, or a check that throws,
     * counts as not granted.
     */
    public static boolean checkPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        try {
            return context.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The network type to store: a type that could not be read (negative) becomes
     * TelephonyManager.NETWORK_TYPE_UNKNOWN; any other type is kept.
     */
    public static int resolveNetworkType(Context context, int networkType) {
        return networkType < 0 ? TelephonyManager.NETWORK_TYPE_UNKNOWN : networkType;
    }

    public boolean needsPermission() {
        // Permission is needed unless APM is initialised, enabled and in exclusive mode, all three
        // at once.
        return !ApmConfig.isInited() || !ApmConfig.isApmEnabled() || !ApmConfig.isExclusiveMode();
    }
}

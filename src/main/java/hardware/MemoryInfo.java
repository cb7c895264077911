package hardware;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory as the system reports it: total RAM in bytes, and the heap each app may use
 * (the memory class, in megabytes).
 */
public final class MemoryInfo {

    private MemoryInfo() {
    }

    /** Total RAM in bytes, or 0 when the activity manager can't be had. */
    public static long getTotalMemory(Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /** The per-app heap limit in megabytes, or 0 when the activity manager can't be had. */
    public static int getHeapSize(Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? 0 : am.getMemoryClass();
    }
}

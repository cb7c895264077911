/*
 * Reports total device memory and classes the device as low-memory, caching that verdict after the
 * first check.
 */
package app.brivolio;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import logging.DebugLog;

import org.velreren.context.QyContext;

public class DeviceCapability {

    private static Map<String, Boolean> memoryCache = new HashMap<>();
    private static boolean initialized;
    private static boolean lowMemoryDevice;

    /**
     * Reads ActivityManager.MemoryInfo.totalMem, the total RAM in bytes, and logs it.
     */
    public static long getTotalMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) QyContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        manager.getMemoryInfo(info);

        DebugLog.log("BrivoLioUtils", "getTotalMemorySize: " + info.totalMem);
        return info.totalMem;
    }

    public synchronized static boolean isLowMemoryDevice() {
        if (!initialized) {

            // Low-memory means below Android 10 (API 29) or at most 3 GiB. 3 * 1024 * 1024 fits in
            // int and the final 1024L widens the product to long, giving 3,221,225,472 bytes.
            lowMemoryDevice = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    || getTotalMemory() <= (3 * 1024 * 1024 * 1024L);

            initialized = true;
        }

        return lowMemoryDevice;
    }

    public synchronized static boolean isReady() {
        return false;
    }

    public static BrivoLioMarker getCurrentConfig() {
        return null;
    }
}

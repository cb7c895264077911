package com.velreren.baselib.utils.device;

import org.velreren.context.QyContext;

/**
 * The device's memory figures.
 */
public final class MemoryUtil {

    private MemoryUtil() {
    }

    /** Total RAM in kB (as /proc/meminfo gives it); 0 when it can't be read. */
    public static long getTotalMemory() {
        return DeviceUtil.getTotalMemoryMb(QyContext.getAppContext()) * 1024;
    }
}

package com.velreren.video.child.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Picks the per-core entries ("cpu0", "cpu1" ...) of /sys/devices/system/cpu/, which
 * {@link QosUtils} counts as the CPU cores.
 */
class CpuDirFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return Pattern.matches("cpu[0-9]+", pathname.getName());
    }
}

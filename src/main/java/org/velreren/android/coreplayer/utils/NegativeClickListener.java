package org.velreren.android.coreplayer.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * The filter HelpFunction.getNumCores lists /sys/devices/system/cpu/ with: it accepts the core
 * entries cpu0, cpu1, ... cpu10 and above (as CpuUtils counts them).
 */
class NegativeClickListener implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return Pattern.matches("cpu[0-9]+", pathname.getName());
    }
}

/*
 * Reads CPU facts from the device and caches them in static fields for the life of the process.
 * getHardware scans /proc/cpuinfo for a Hardware line. If there is none, it falls back to the
 * ro.hardware system property through RomUtils, or to "unknown". getCpuCoreCount counts the
 * per-core directories under /sys/devices/system/cpu, using CpuDirFilter. Neither method takes a
 * lock, so concurrent first calls may each do the read.
 */
package com.velreren.baselib.utils.device;

import android.text.TextUtils;
import android.util.SparseArray;

import logging.Logger2;
import passport.util.ExceptionLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Cpu相关的工具类
 */
@SuppressWarnings("unused")
public class CpuUtils {

    private static String TAG = "CpuUtils";
    private static SparseArray<Integer> cpuCoreCache = new SparseArray<>();
    private static int cpuCoreCount = -1;
    private static int cpuMaxFreq = -1;
    private static int cpuMinFreq = -1;
    private static String cachedCpuName = null;

    /**
     * 取得cpu 硬件信息
     *
     * @return String
     */
    public static String getHardware() {
        // hardwareName is set on every return path below, so after the first call neither the file
        // nor the property is read again.
        if (null != hardwareName) {
            return hardwareName;
        }

        String name;
        FileReader fileReader;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
        } catch (FileNotFoundException e) {
            // When /proc/cpuinfo cannot be opened, the system property is used instead, and an
            // empty value becomes "unknown".
            ExceptionLogger.log(e);
            name = RomUtils.getSystemProperty("ro.hardware", "");
            if (TextUtils.isEmpty(name)) {
                name = "unknown";
            }
            if (!TextUtils.isEmpty(name)) {
                name = name.trim();
            }
            hardwareName = name;
            return name;
        }
        BufferedReader reader = new BufferedReader(fileReader);

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // The first line containing "Hardware" decides the result: the text after its last
                // colon is trimmed, e.g. "Hardware\t: Foo" gives "Foo".
                if (line.contains("Hardware")) {
                    String[] tmp = line.split(":");
                    if (tmp.length > 0) {
                        name = tmp[tmp.length - 1];
                        if (!TextUtils.isEmpty(name)) {
                            name = name.trim();
                        }
                    } else {
                        name = RomUtils.getSystemProperty("ro.hardware", "");
                        if (TextUtils.isEmpty(name)) {
                            name = "unknown";
                        }
                        if (!TextUtils.isEmpty(name)) {
                            name = name.trim();
                        }
                    }
                    hardwareName = name;
                    return name;
                }
            }
        } catch (IOException e) {
            ExceptionLogger.log(e);
        } finally {
            try {
                // Closing the BufferedReader also closes the FileReader it wraps, on both the
                // early-return path and the fall-through path.
                reader.close();
            } catch (IOException e) {
                ExceptionLogger.log(e);
            }
        }
        // 未读到硬件信息时使用系统属性
        name = RomUtils.getSystemProperty("ro.hardware", "");
        // Reached when the file held no Hardware line or reading it failed.
        if (TextUtils.isEmpty(name)) {
            name = "unknown";
        }
        if (!TextUtils.isEmpty(name)) {
            name = name.trim();
        }
        hardwareName = name;
        return name;
    }

    /**
     * 获取cpu核数
     *
     * @return >0, cpu 核数
     */
    public static int getCpuCoreCount() {
        // Only a positive count is treated as cached, so a stored 0 makes the next call scan
        // again.
        if (cpuCoreCount > 0) {
            return cpuCoreCount;
        }

        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuDirFilter());
            // A null listing counts as one core, while an empty listing stores 0.
            cpuCoreCount = (files != null) ? files.length : 1;
        } catch (SecurityException e) {
            Logger2.logError(TAG, e.getMessage());
            // The 1 returned here is not stored, so a later call retries the scan.
            return 1;
        }

        return cpuCoreCount;
    }

    private static String hardwareName = null;

    /**
     * Accepts only names made of "cpu" plus digits, so other entries in the same directory whose
     * names merely start with "cpu" are not counted.
     */
    private static class CpuDirFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            // "cpu" followed by one or more digits: cpu0, cpu1, ... cpu10 and above.
            return Pattern.matches("cpu[0-9]+", pathname.getName());
        }
    }
}

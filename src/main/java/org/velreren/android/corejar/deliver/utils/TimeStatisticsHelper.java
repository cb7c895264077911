/*
 * Keeps timing and flag records only in a static in-memory map, so they last only as long as the
 * process and are lost when it ends. Every value is stored as a string. Longs are parsed back when
 * read, and a missing or empty value counts as 0. onTaskStart records the current time under a
 * key, and onTaskFinish works out the elapsed milliseconds and stores them under key + "_SAVED",
 * where getSavedRecord reads them. removeRecord clears both entries.
 */
package org.velreren.android.corejar.deliver.utils;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import logging.DebugLog;
import org.velreren.basecore.utils.StringUtils2;

/**
 * 时间统计工具类
 */
public class TimeStatisticsHelper {
    public static final String TAG = TimeStatisticsHelper.class.getName();
    private static final String SAVED = "_SAVED";

    /**
     * A concurrent map lets different threads start and finish tasks without external locking, but
     * each key holds only one value at a time.
     */
    private static ConcurrentMap<String, String> sCurrentStatistics = new ConcurrentHashMap<String, String>();

    public static void putLongRecord(String key, long value) {
        sCurrentStatistics.put(key, String.valueOf(value));
    }

    // a missing or empty record counts as 0
    public static long getLongRecord(String key) {
        String retVal = sCurrentStatistics.get(key);
        if (!StringUtils2.isEmpty(retVal)) {
            return Long.valueOf(retVal);
        } else {
            return 0L;
        }
    }

    public static void onTaskStart(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        putLongRecord(key, currentTimeMillis);
        if (DebugLog.isDebug()) {
            Log.i(TAG, key + ">>>start = " + currentTimeMillis);
        }
    }

    /**
     * A negative elapsed time, from a clock that moved back, is recorded as 0 rather than as a
     * negative value.
     */
    public static long onTaskFinish(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        long duration = 0;
        try {
            long value = currentTimeMillis - getLongRecord(key);
            if (value >= 0) {
                duration = value;
            }
        } catch (RecordNotFoundException e) {
            e.printStackTrace();
            return -1;
        }

        saveRecord(key, duration);

        return duration;
    }

    public static long onTaskFinish(String key, long divisor) {
        long duration;
        if (divisor > 0) {
            // The inner call first saves the raw duration, and the saveRecord below then replaces
            // it with the divided value. For example, 2500 ms with a divisor of 1000 leaves 2
            // stored. A divisor of 0 or less leaves the duration undivided.
            duration = onTaskFinish(key) / divisor;
        } else {
            duration = onTaskFinish(key);
        }

        saveRecord(key, duration);
        return duration;
    }

    /**
     * delete the start and saved time
     */
    public static void removeRecord(String key) {
        sCurrentStatistics.remove(key);
        sCurrentStatistics.remove(key + SAVED);
    }

    public static void putBooleanRecord(String key, boolean value) {
        // Booleans are stored as the longs 1 and 0, so only a stored "1" reads back as true.
        putLongRecord(key, value ? 1 : 0);
    }

    public static boolean getBooleanRecord(String key) {
        boolean retVal = false;
        try {
            retVal = 1 == getLongRecord(key);
        } catch (RecordNotFoundException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    public static void putStringRecord(String key, String value) {
        sCurrentStatistics.put(key, value);
    }

    public static String getStringRecord(String key) {
        return sCurrentStatistics.get(key);
    }

    private static void saveRecord(String key, long value) {
        TimeStatisticsHelper.putLongRecord(key + SAVED, value);
    }

    public static long getSavedRecord(String key) {
        long retVal = -1L;

        try {
            retVal = getLongRecord(key + SAVED);
        } catch (RecordNotFoundException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    private static class RecordNotFoundException extends RuntimeException {
    }
}

/*
 * Measures elapsed wall-clock time for each string tag, using one process-wide concurrent map.
 * onTaskStart stores a start time under the tag. onTaskFinish reads it, computes the duration and
 * stores that under the tag plus a suffix, where getSavedRecord reads it later. Every value goes
 * in through putLongRecord as a decimal string, so parsing succeeds for anything this class wrote.
 */
package org.velreren.android.corejar.deliver;

import com.velreren.video.child.utils.StringUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import logging.Logger2;

public class TimeStatisticsHelper {
    private static final String SAVED = "_SAVED";
    public static final String TAG = TimeStatisticsHelper.class.getName();
    /**
     * Start times (key = tag) and durations (key = tag + SAVED) live side by side in this map.
     */
    private static ConcurrentMap<String, String> sCurrentStatistics = new ConcurrentHashMap<String, String>();

    private TimeStatisticsHelper() {

    }

    public static long getLongRecord(String tag) throws RecordNotFoundException {
        String stringRecord = sCurrentStatistics.get(tag);
        // Covers both an absent key, for which get returns null, and a stored empty string.
        if (StringUtils.isEmpty(stringRecord)) {
            throw new RecordNotFoundException("Cann't found record with tag: "+tag);
        }
        return Long.parseLong(stringRecord);
    }

    public static long getSavedRecord(String tag) {
        long time = -1;
        try {
            time = getLongRecord(tag+SAVED);
        } catch (RecordNotFoundException e) {
            // no saved record: keep -1
        }
        return time;
    }

    public static long onTaskFinish(String tag) {
        long finish = System.currentTimeMillis();
        long start = -1;
        try {
            start = getLongRecord(tag);
        } catch (RecordNotFoundException e) {
            // With no prior onTaskStart there is no start time, so the method returns -1, the same
            // value getSavedRecord uses for a missing duration.
            return -1;
        }
        long timeToll = finish-start;
        // The system clock can be set back between start and finish, and clamping keeps stored
        // durations non-negative; for example, start 1000 and finish 1250 store 250.
        if (timeToll < 0) {
            timeToll = 0;
        }
        // The start record is left in place, so a second finish measures again from the same
        // start.
        saveRecord(tag, timeToll);
        return timeToll;
    }

    public static void onTaskStart(String tag) {
        long start = System.currentTimeMillis();
        putLongRecord(tag, start);
        if (Logger2.isDebug()) {
            Logger2.debug(TAG, tag+">>>start = "+start);
        }
    }

    public static void putLongRecord(String tag, long time) {
        sCurrentStatistics.put(tag, String.valueOf(time));
    }

    /**
     * Clears both keys, so afterwards getSavedRecord returns -1 and onTaskFinish returns -1.
     */
    public static void removeRecord(String tag) {
        sCurrentStatistics.remove(tag);
        sCurrentStatistics.remove(tag+SAVED);
    }

    private static void saveRecord(String tag, long time) {
        putLongRecord(tag+SAVED, time);
    }

    public static class RecordNotFoundException extends Exception {
        private static final long serialVersionUID = -5726786722348035953L;

        public RecordNotFoundException(String detailMessage) {
            super(detailMessage);
        }
    }
}

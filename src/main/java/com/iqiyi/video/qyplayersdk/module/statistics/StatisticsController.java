package com.iqiyi.video.qyplayersdk.module.statistics;

import android.util.SparseArray;

/**
 * The player's statistics hub: the statistic values of the current play, stored by statistic type
 * (as {@link IStatistics#updateStatistics}/{@link IStatistics#retrieveStatistics} describe), which
 * its statistics observers read back.
 */
public class StatisticsController {

    private final SparseArray<String> mStatistics = new SparseArray<>();

    /** Adds or replaces the value of the given statistic type; null removes it. */
    public synchronized void updateStatistics(int type, String value) {
        if (value == null) {
            mStatistics.remove(type);
        } else {
            mStatistics.put(type, value);
        }
    }

    /** The value stored under type by updateStatistics, or null. */
    public synchronized String retrieveStatistics(int type) {
        return mStatistics.get(type);
    }
}

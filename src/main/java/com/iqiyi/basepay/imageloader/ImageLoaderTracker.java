/*
 * Measures how long image loads take and reports their mean. onAddTask stamps a start time per key
 * and counts the task as Fresco-shared or not. onTaskComplete removes the key and, for
 * Fresco-shared tasks only, adds the elapsed time to a running total. saveAverageStatistic divides
 * that total by all counted tasks and passes the result to the switch returned by
 * ImageLoader.getIGetFrescoSwitch(). Map access is synchronized on the map itself.
 */
package com.iqiyi.basepay.imageloader;

import java.util.Map;

public final class ImageLoaderTracker {

    public static final int LOADED_BY_FRESCO_MEMORY = 1;
    public static final int LOADED_BY_FRESCO_DISK = 2;
    public static final int LOADED_BY_FRESCO_NET = 3;
    public static final int LOADED_BY_QIYI_RETURN = 4;
    public static final int LOADED_BY_QIYI_MEMORY = 5;
    public static final int LOADED_BY_QIYI_DISK = 6;
    public static final int LOADED_BY_QIYI_NET = 7;
    public static final int LOADED_BY_FRESCO_UNKNOWN = 0;

    public static final String KEY_FOR_AVERAGE = "KEY_FOR_AVERAGE";

    // KEY: image_url的请求执行时间
    private Map<String, Long> taskStartTimes = new AddRCCallback(this);

    private int frescoTaskCount;
    private int nonFrescoTaskCount;
    private boolean statisticSent;
    /**
     * Sum of elapsed times of completed Fresco-shared tasks only, in milliseconds.
     */
    private long totalElapsedMillis;

    private void accumulateElapsed(final long aElapsedMillis) {
        // A value that would bring the total to Long.MAX_VALUE or beyond is dropped, so the total
        // never wraps negative.
        if ((Long.MAX_VALUE - totalElapsedMillis) > aElapsedMillis) {
            totalElapsedMillis += aElapsedMillis;
        }
    }

    public void onAddTask(String aKey, boolean shareMemoryWithFresco) {
        synchronized (taskStartTimes) {
            // A repeated key keeps its earliest start time, though each call still increments a
            // counter.
            if (!taskStartTimes.containsKey(aKey)) {
                taskStartTimes.put(aKey, System.currentTimeMillis());
            }
        }
        if (shareMemoryWithFresco) {
            frescoTaskCount++;
        } else {
            nonFrescoTaskCount++;
        }

        // sendStatistic fires at most once per tracker, on the first add that finds a switch
        // present.
        if (!statisticSent && ImageLoader.getIGetFrescoSwitch() != null) {
            ImageLoader.getIGetFrescoSwitch().sendStatistic();
            statisticSent = true;
        }
    }

    public void onTaskComplete(String aKey, boolean shareMemoryWithFresco, int aStatisticType) {
        Long startTime;
        synchronized (taskStartTimes) {
            startTime = taskStartTimes.get(aKey);
            // A key with no start time yields null, so no elapsed time is added.
            if (startTime != null) {
                taskStartTimes.remove(aKey);
            }
        }
        if (shareMemoryWithFresco) {
            if (startTime != null) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsedTime = currentTimeMillis - startTime;
                accumulateElapsed(elapsedTime);
            }
        }
    }

    public void saveAverageStatistic() {
        if (ImageLoader.getIGetFrescoSwitch() != null) {
            if (totalElapsedMillis > 0) {
                int totalTaskCount = frescoTaskCount + nonFrescoTaskCount;
                if (totalTaskCount > 0) {
                    // The divisor counts both kinds of task: 3000 ms over 2 Fresco-shared plus 1
                    // other task gives 1000 ms.
                    long averageMillis = totalElapsedMillis / totalTaskCount;
                    // Averages of 10000 ms or more are not reported.
                    if (averageMillis < 10000) ImageLoader.getIGetFrescoSwitch().updateStatistic(averageMillis);
                }
            }
        }
    }

}

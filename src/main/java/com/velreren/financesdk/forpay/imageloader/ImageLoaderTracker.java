/*
 * Counts image-load tasks by source and times them by key, then reports an average through
 * ImageLoader's static switch. onAddTask stamps a start time the first time a key is seen and
 * raises a counter. onTaskComplete removes that stamp and adds the elapsed time to the total only
 * for Fresco tasks. saveAverageStatistic divides the total by the count of both sources and
 * reports the result if it is under ten seconds.
 */
package com.velreren.financesdk.forpay.imageloader;

import java.util.Map;

/**
 * 基于 ImageLoader (一个是内部图片框架，另外一个是 Fresco) 的一个无侵入管理类 <br />
 * 管理对象: fresco 和内部图片框架 用来统计任务 <br />
 * 收集的信息: <br />
 * 1.加载任务总共是多少<br>
 * 2.加载的时间 <br/>
 */
public final class ImageLoaderTracker {
    private int frescoTaskCount;
    private int qiyiTaskCount;
    private boolean statisticSent = false;
    private long totalElapsedTime;
    static final public String KEY_FOR_AVERAGE = "KEY_FOR_AVERAGE";

    private Map<String, Long> taskStartTimes = new TaskStartTimeMap(this);

    /**
     * 当前统计
     * 加载任务分为如下的几种情况:
     * <li>从内存缓存中 (内部框架 Memory / Fresco Memory)</li>
     * <li>从磁盘缓存中 (内部框架 disk / Fresco disk)</li>
     * <li>从网络中 (Fresco Network)</li>
     * <li>非本地，网络返回的内存数据 (内部框架)</li>
     */
    static public final int LOADED_BY_FRESCO_MEMORY = 1;
    static public final int LOADED_BY_FRESCO_DISK = 2;
    static public final int LOADED_BY_FRESCO_NET = 3;
    static public final int LOADED_BY_FRESCO_UNKNOWN = 0; // default value
    static public final int LOADED_BY_QIYI_RETURN = 4;
    static public final int LOADED_BY_QIYI_MEMORY = 5;
    static public final int LOADED_BY_QIYI_DISK = 6;
    static public final int LOADED_BY_QIYI_NET = 7;

    private void addElapsedTime(long time) {
        // Guards against overflow with a strict comparison. With a total of Long.MAX_VALUE - 10,
        // an addition of 10 is dropped and the total stays as it was.
        if (Long.MAX_VALUE - totalElapsedTime > time) {
            totalElapsedTime += time;
        }
    }

    public void onAddTask(String key, boolean fromFresco) {
        synchronized (taskStartTimes) {
            // A duplicate key keeps its first start time, so the duration is measured from the
            // earliest add. The counters below still increase on every call.
            if (!taskStartTimes.containsKey(key)) {
                taskStartTimes.put(key, System.currentTimeMillis());
            }
        }
        if (fromFresco) {
            frescoTaskCount++;
        } else {
            qiyiTaskCount++;
        }

        // sendStatistic fires at most once per tracker. If the switch is still null, later adds
        // try again.
        if (!statisticSent && ImageLoader.getIGetFrescoSwitch() != null) {
            ImageLoader.getIGetFrescoSwitch().sendStatistic();
            statisticSent = true;
        }
    }

    public void onTaskComplete(String key, boolean fromFresco, int loadType) {
        Long time;
        synchronized (taskStartTimes) {
            time = taskStartTimes.get(key);
            if (time != null) {
                taskStartTimes.remove(key);
            }
        }
        // Non-Fresco completions only clear their start time and add no elapsed time, although
        // saveAverageStatistic still counts them in the divisor.
        if (fromFresco && time != null) {
            long completedTime = System.currentTimeMillis();
            long deltaTime = completedTime - time;
            addElapsedTime(deltaTime);
        }
    }

    public void saveAverageStatistic() {
        if (ImageLoader.getIGetFrescoSwitch() != null && totalElapsedTime > 0) {
            int taskCount = frescoTaskCount + qiyiTaskCount;
            if (taskCount > 0) {
                long averageTime = totalElapsedTime / taskCount;
                // Example: a total of 30000 ms over 4 tasks gives 7500 ms, which is reported;
                // 50000 ms over 4 tasks gives 12500 ms, which is dropped.
                if (averageTime < 1000 * 10) { // 10秒以内才算作平均时间
                    ImageLoader.getIGetFrescoSwitch().updateStatistic(averageTime);
                }
            }
        }
    }
}

/*
 * Keeps a debug-only tally of cellular download traffic. Completed downloads allowed on mobile add
 * their file size to a running total keyed by the directory part of the download path. After each
 * addition the table is logged, largest first. printTrafficStatsRepeat separately logs device-wide
 * received and sent byte deltas, measured from its own call, every 15 seconds.
 */
package com.iqiyi.video.download.filedownload.pingback;

import android.net.TrafficStats;
import android.os.Handler;

import com.velreren.video.child.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cupid.platform.ProcessNameHolder;

import org.velreren.video.module.download.exbean.FileDownloadObject;

import logging.Logger2;

public class TrafficStatsCollector {
    /**
     * Maps a directory prefix, with its trailing slash, to accumulated bytes. It is changed only
     * inside the class-synchronized collect methods, and printMap runs only from collect.
     */
    private static volatile LinkedHashMap<String, Long> sTrafficMap = new LinkedHashMap<>();
    private static final String TAG = "TrafficStatsCollector";

    /**
     * Does nothing unless debug logging is on, the object allows mobile download, and its status
     * equals 2.
     */
    public synchronized static void collectTraffic(FileDownloadObject object) {
        if (!Logger2.isDebug()) {
            return;
        }
        if (object == null) {
            return;
        }

        if (!object.isAllowInMobile()) {
            return;
        }
        if (object.getStatus() != 2) {
            return;
        }
        if (object.getDownloadPath() != null) {
            String path = object.getDownloadPath();
            // "/sdcard/app/download/apk/a.apk" gives the key "/sdcard/app/download/apk/". A path
            // ending in "/" is skipped because its length equals position. A path with no slash
            // produces the key "".
            int position = path.lastIndexOf("/") + 1;
            if (path.length() > position) {
                collect(path.substring(0, position), object.getFileSzie());
            }
        }
    }

    /**
     * Adds len to the total for type, or starts it at len. Like collectTraffic, it is a no-op
     * outside debug mode.
     */
    public synchronized static void collect(String type, long len) {
        if (!Logger2.isDebug()) {
            return;
        }

        if (sTrafficMap.containsKey(type)) {
            Long tmp = sTrafficMap.get(type);
            // An entry whose stored value is null is left unchanged rather than replaced.
            if (tmp != null) {
                long newLen = len + tmp;
                sTrafficMap.put(type, newLen);
            }
        } else {
            sTrafficMap.put(type, len);
        }
        printMap();
    }

    /**
     * Sorts by bytes in descending order.
     */
    private static void printMap() {
        Logger2.logParts("######统计蜂窝流量######");
        long total = 0;
        // Sorts a copy of the entries so the map keeps its insertion order.
        List<Map.Entry<String, Long>> list = new ArrayList<>(sTrafficMap.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Long>>() {//降序排序
            @Override
            public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
                return Long.compare(o2.getValue(), o1.getValue());
            }
        });

        for (Map.Entry<String, Long> map : list) {
            total += map.getValue();
            // Entries under 1 byte still add to the total but are not printed.
            if (map.getValue() < 1) continue;
            // Converts bytes to megabytes with two decimals, so 3145728 bytes prints as "3.00M".
            float f = (float) map.getValue() / 1024f / 1024f;
            String s = new DecimalFormat("0.00").format(f) + "M";
            Logger2.log(TAG, map.getKey() + "," + s);
        }
        Logger2.log(TAG, StringUtils.formatSize(total) + "------------total " + ProcessNameHolder.getProcessName());
    }

    /**
     * Device-wide byte counters and the start time captured by printTrafficStatsRepeat; each tick
     * subtracts them to log deltas.
     */
    private static long getTotalRxBytes;
    private static long getTotalTxBytes;
    private static long sStartUpTime;
    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. Each call resets the shared baselines and starts another self-reposting loop that never
     * stops.
     */
    public static void printTrafficStatsRepeat(){
        getTotalRxBytes = TrafficStats.getTotalRxBytes();
        getTotalTxBytes = TrafficStats.getTotalTxBytes();
        sStartUpTime = System.currentTimeMillis();
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //需要做定时处理的任务
                Logger2.log(TAG, System.currentTimeMillis() - sStartUpTime + "===============time "+ ProcessNameHolder.getProcessName());
                Logger2.log(TAG, StringUtils.formatSize(TrafficStats.getTotalRxBytes() - getTotalRxBytes) + "===============r");
                Logger2.log(TAG, StringUtils.formatSize(TrafficStats.getTotalTxBytes() - getTotalTxBytes) +"===============t");
                // Reposting from inside run() makes the log repeat every 15 seconds.
                handler.postDelayed(this, 15 * 1000);
            }
        };
        handler.postDelayed(runnable, 15 * 1000);//每隔一段时间执行一次runnable.
    }

}

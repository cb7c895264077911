/*
 * Measures how long a page stays open. Entering stores a nanosecond timestamp keyed by the page's
 * rseat, and sending turns the difference into milliseconds, attaches it as tm and drops the
 * entry.
 */
package app.pingback3;

import com.velreren.video.child.pingback.BabelStatics;

import logging.DebugLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 页面停留时长埋点
 */
public class BabelTimeTracker {
    //当前item的t=30记录开始
    private static final ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();

    public static void recordPageEnter(BabelStatics statics) {
        if (null != statics && null != statics.getRseat()) {
            // A repeated enter for the same rseat overwrites the earlier start.
            startTimes.put(statics.getRseat(), System.nanoTime());
            DebugLog.log("BabelTimePingbackUtils", "enter page rpage = " + statics.getRseat());
        }
    }

    public static void sendPageDuration(BabelStatics statics) {
        if (null != statics) {
            String rseat = statics.getRseat();
            if (null != rseat && null != startTimes.get(rseat)) {
                // Nanoseconds to milliseconds: 2,500,000,000 ns elapsed gives 2500. An rseat with
                // no stored start sends nothing.
                long playPingbackTime = (System.nanoTime() - startTimes.get(rseat)) / 1000000L;
                PingbackHelper.sendStatus(statics.putExtra("tm", playPingbackTime + ""));
                DebugLog.log("BabelTimePingbackUtils", "send t=30 tm = " + playPingbackTime + " rpage = " + statics.getRseat());
                //当期t=30发送结束，清除记录
                startTimes.remove(rseat);
            }
        }
    }
}

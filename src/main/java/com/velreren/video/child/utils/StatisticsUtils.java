package com.velreren.video.child.utils;

import android.text.TextUtils;

import com.velreren.video.child.pingback.PingBackUtils;

/**
 * Sends the old-style statistics by pingback type t: 22 the view of page rpage, 21 the show of a
 * block on it, 20 (or 0) a click on rseat in block. position is the block's position ("" or null
 * for 0).
 */
public class StatisticsUtils {

    private static final int TYPE_CLICK = 20;
    private static final int TYPE_BLOCK = 21;
    private static final int TYPE_PAGE = 22;

    private StatisticsUtils() {
    }

    public static void send(int t, String position, String rpage, String block, String rseat) {
        String page = rpage == null ? "" : rpage;
        if (t == TYPE_PAGE) {
            PingBackUtils.sendRpage(page);
        } else if (t == TYPE_BLOCK) {
            int pos = 0;
            if (!TextUtils.isEmpty(position)) {
                try {
                    pos = Integer.parseInt(position);
                } catch (NumberFormatException ignored) {
                    // position stays 0
                }
            }
            PingBackUtils.sendBlock(page, block == null ? "" : block, pos);
        } else {
            PingBackUtils.sendClick(page, block == null ? "" : block, rseat == null ? "" : rseat);
        }
    }

    public static void sendClick(int t, String position, String rpage, String block, String rseat) {
        send(t == 0 ? TYPE_CLICK : t, position, rpage, block, rseat);
    }

    public static void sendClickPingback(int t, String position, String rpage, String block, String rseat) {
        sendClick(t, position, rpage, block, rseat);
    }

    public static void sendClickStatistic(int t, String position, String rpage, String block, String rseat) {
        sendClick(t, position, rpage, block, rseat);
    }

    public static void sendEvent(int t, String position, String rpage, String block, String rseat) {
        sendClick(t, position, rpage, block, rseat);
    }

    public static void sendPingback(int t, String position, String rpage, String block, String rseat) {
        sendClick(t, position, rpage, block, rseat);
    }

    public static void sendStatistics(int t, String position, String rpage, String block, String rseat) {
        sendClick(t, position, rpage, block, rseat);
    }
}

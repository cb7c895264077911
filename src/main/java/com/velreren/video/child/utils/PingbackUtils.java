package com.velreren.video.child.utils;

/**
 * Old-style statistics by pingback type (22 page view, 21 block show, 20 or 0 click; see
 * StatisticsUtils), with the page the user is on kept by the pages as they open.
 */
public final class PingbackUtils {

    /** The page the user is on. */
    public static String currentRpage = "";
    /** The upload page's rpage. */
    public static String rpage = "";

    private static final int TYPE_PAGE = 22;

    private PingbackUtils() {
    }

    public static void send(int t, String position, String rpage, String block, String rseat) {
        StatisticsUtils.send(t, position, rpage, block, rseat);
    }

    public static void sendClick(int t, String position, String rpage, String block, String rseat) {
        StatisticsUtils.sendClick(t, position, rpage, block, rseat);
    }

    public static void sendClickPingback(int t, String position, String rpage, String block, String rseat) {
        StatisticsUtils.sendClickPingback(t, position, rpage, block, rseat);
    }

    public static void sendPingback(int t, String position, String rpage, String block, String rseat) {
        StatisticsUtils.sendPingback(t, position, rpage, block, rseat);
    }

    /** Page-view pingback of rpage (the type, block, seat and extra are not part of a page view). */
    public static void sendPagePingback(int t, String position, String rpage, String block, String rseat,
                                        String extra) {
        StatisticsUtils.send(TYPE_PAGE, position, rpage, null, null);
    }
}

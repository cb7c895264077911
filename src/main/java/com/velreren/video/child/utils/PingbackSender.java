package com.velreren.video.child.utils;

/**
 * Old-style statistics sender by pingback type (22 page view, 21 block show, 20 or 0 click; see
 * StatisticsUtils), with the page the user is on kept for the page-show pingback.
 */
public final class PingbackSender {

    /** The page the user is on (set by the pages as they open). */
    public static String currentPage = "";
    public static String currentRpage = "";
    /** The page of the cashier flow. */
    public static String rpage = "";

    private static final int TYPE_PAGE = 22;

    private PingbackSender() {
    }

    public static void send(int t, String position, String rpage, String block, String rseat) {
        StatisticsUtils.send(t, position, rpage, block, rseat);
    }

    public static void sendClickPingback(int t, String position, String rpage, String block, String rseat) {
        StatisticsUtils.sendClickPingback(t, position, rpage, block, rseat);
    }

    public static void sendPingback(int t, String position, String rpage, String block, String rseat) {
        StatisticsUtils.sendPingback(t, position, rpage, block, rseat);
    }

    /** Page-show pingback of the current page. */
    public static void sendShowPingback() {
        StatisticsUtils.send(TYPE_PAGE, null, currentPage, null, null);
    }
}

package com.iqiyi.basepay.pingback;

/**
 * Act pingbacks of the pay pages: a builder started with its first parameter (usually "t", the
 * pingback type: "22" page show, "20" click), and the page-show and page-stay pingbacks
 * (rtime: the time spent on the page, in ms, as the caller gives it).
 */
public final class PingbackSender {

    private PingbackSender() {
    }

    public static PingbackBuilder create(String key, String value) {
        return new PingbackBuilder().addParam(key, value);
    }

    public static PingbackBuilder newPingback(String key, String value) {
        return create(key, value);
    }

    public static PingbackBuilder build(String key, String value) {
        return create(key, value);
    }

    /** Pingback of type t on page rpage (block and rseat may be null). */
    public static void sendPingback(String t, String rpage, String block, String rseat) {
        create("t", t).addParam("rpage", rpage).addParam("block", block).addParam("rseat", rseat).send();
    }

    public static void sendPagePingback(String t, String rpage, String block, String rseat) {
        sendPingback(t, rpage, block, rseat);
    }

    public static void sendPageShow(String t, String rpage, String block, String rseat) {
        sendPingback(t, rpage, block, rseat);
    }

    public static void sendShowPingback(String t, String rpage, String block, String rseat) {
        sendPingback(t, rpage, block, rseat);
    }

    /** Pingback of type t with the time spent on page rpage. */
    public static void sendDurationPingback(String t, String rpage, long rtime) {
        create("t", t).addParam("rpage", rpage).addParam("rtime", Long.toString(rtime)).send();
    }

    public static void sendStayPingback(String t, String rpage, long rtime) {
        sendDurationPingback(t, rpage, rtime);
    }

    public static void sendStayTime(String t, String rpage, long rtime) {
        sendDurationPingback(t, rpage, rtime);
    }

    public static void sendPageStay(String t, String rpage, long rtime) {
        sendDurationPingback(t, rpage, rtime);
    }

    public static void sendPageLeave(String t, String rpage, long rtime) {
        sendDurationPingback(t, rpage, rtime);
    }
}

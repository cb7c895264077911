package org.velreren.android.video.pay.pingback;

import android.content.Context;

/**
 * Act pingbacks of the old wallet pages, sent through the base pay pingback sender: t is the
 * pingback type ("22" page show, "20" click). Each pingback goes out when it is sent, so commit
 * has nothing held back to send.
 */
public final class PingbackSender {

    private PingbackSender() {
    }

    /** A pingback of type t for rseat in block of page rpage (the context is not needed). */
    public static void sendEvent(Context context, String t, String rpage, String block, String rseat) {
        com.iqiyi.basepay.pingback.PingbackSender.sendPingback(t, rpage, block, rseat);
    }

    /** A page pingback of type t for page rpage. */
    public static void sendPage(Context context, String t, String rpage) {
        com.iqiyi.basepay.pingback.PingbackSender.sendPagePingback(t, rpage, null, null);
    }

    /** A page pingback of type t for page rpage, with no context (the VIP order page's promotion row). */
    public static void send(String t, String rpage) {
        com.iqiyi.basepay.pingback.PingbackSender.sendPagePingback(t, rpage, null, null);
    }

    /** A click pingback for rseat (the VIP order page's pay button); the extra parameters are not sent. */
    public static void sendEvent(String rseat, java.util.Map<String, String> params) {
        com.iqiyi.basepay.pingback.PingbackSender.sendPingback("20", null, null, rseat);
    }

    /** Pingbacks are sent at once; nothing is queued here. */
    public static void commit() {
    }
}

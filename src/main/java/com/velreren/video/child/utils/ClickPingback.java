package com.velreren.video.child.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The older pingback entry that takes the pingback type first (22: the view of page rpage, other
 * types: a click on rseat of page rpage in block), sent through the in-build
 * {@link com.velreren.video.child.pingback.ClickPingback}.
 */
public final class ClickPingback {

    /** The seat of the last click that pages sent with rpage 0. */
    public static volatile String lastRseat = "";

    private ClickPingback() {
    }

    /** s2 is the page the user came from; it goes with the pingback when given. */
    public static void send(int type, String s2, String rpage, String block, String rseat) {
        Map<String, String> params = null;
        if (s2 != null && s2.length() > 0) {
            params = new HashMap<String, String>();
            params.put("s2", s2);
        }
        if (type == 22) {
            com.velreren.video.child.pingback.ClickPingback.sendPageShow(rpage, params);
        } else if (params != null) {
            com.velreren.video.child.pingback.ClickPingback.sendClick(rpage, block, rseat, params);
        } else {
            com.velreren.video.child.pingback.ClickPingback.sendClick(rpage, block, rseat);
        }
    }

    public static void sendPingback(int type, String s2, String rpage, String block, String rseat) {
        send(type, s2, rpage, block, rseat);
    }

    public static void sendClick(int type, String s2, String rpage, String block, String rseat) {
        send(type, s2, rpage, block, rseat);
    }
}

package com.iqiyi.viplib;

import java.util.Map;

import org.velreren.android.pingback.Pingback;

/**
 * Pingbacks of the VIP dialogs in the player: the caller's rpage/block/rseat parameters with the
 * pingback type t ("21" a block shown, "20" a click), sent at once.
 */
public final class VipBasePingback {

    private VipBasePingback() {
    }

    /** A click: type 20. */
    public static void sendClick(Map<String, String> params) {
        send("20", params);
    }

    /** A null params map sends the type alone. */
    public static void send(String t, Map<String, String> params) {
        Pingback pingback = Pingback.instantPingback();
        if (params != null) {
            pingback.addParams(params);
        }
        pingback.addParam("t", t).send();
    }
}

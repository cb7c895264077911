package org.velreren.android.video.pay.pingback;

import android.content.Context;

import org.velreren.android.video.PingbackTool;

import deliver.PingbackAltMessage;

/**
 * Click pingbacks of the pay pages (the pay activities send their back-press seat through it).
 * A click goes out as an alt message of type "20", as the app's other click pingbacks do.
 */
public final class PayPingback {

    private PayPingback() {
    }

    /**
     * @param rseat     the clicked seat
     * @param rpage     page, may be empty
     * @param block     block, may be empty
     * @param rtag      tag, may be empty
     * @param keyValues further parameters as key, value pairs (an odd last key is sent empty)
     */
    public static void send(Context context, String rseat, String rpage, String block, String rtag,
                            String... keyValues) {
        PingbackAltMessage msg = new PingbackAltMessage();
        msg.t = "20";
        msg.rpage = rpage;
        msg.block = block;
        msg.rseat = rseat;
        msg.rtag = rtag;
        if (keyValues != null) {
            for (int i = 0; i < keyValues.length; i += 2) {
                msg.addParam(keyValues[i], i + 1 < keyValues.length ? keyValues[i + 1] : "");
            }
        }
        PingbackTool.deliverPingbackBean(context, msg);
    }
}

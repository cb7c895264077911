/*
 * Sends a click pingback (t=20) on the wxpayzff page and block, with the caller's rseat.
 */
package payment.tracking;

import app.pay.stats.GpayPingback;

public class WxPayTrack {

    public static void clickWxPay(String rseat) {
        GpayPingback.newRequest()
                .addParam("t", "20") //click
                .addParam("rseat", rseat)
                .addParam("rpage", "wxpayzff")
                .addParam("block", "wxpayzff")
                .send();
    }
}

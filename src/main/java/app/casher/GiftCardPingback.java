/*
 * Sends the pay-result page's gift-card and page-show events, each as one GpayPingback request
 * under the fixed rpage payresult_Movie_Casher, independent of CasherPingback's shared page.
 */
package app.casher;

import app.pay.stats.GpayPingback;

public class GiftCardPingback {
    public static void sendGiftCardShow(String inter_posi_codes, String strategy_code, String cover_code, int rseat) {
        // String concatenation turns the int rseat into its decimal text, so 2 is sent as "2".
        GpayPingback.newRequest().addParam("t", "20").addParam("rpage", "payresult_Movie_Casher").addParam("rseat", "" + rseat).
                addParam("block", "giftCard").addParam("cover_code", cover_code).addParam("inter_posi_code", inter_posi_codes)
                .addParam("strategy_code", strategy_code).send();
    }

    public static void sendGiftCardClick(String inter_posi_codes, String strategy_code, String cover_code) {
        GpayPingback.newRequest().addParam("t", "21").addParam("rpage", "payresult_Movie_Casher").addParam("block", "giftCard").addParam("cover_code", cover_code)
                .addParam("inter_posi_code", inter_posi_codes).addParam("strategy_code", strategy_code).send();
    }

    public static void sendPayResultShow() {
        GpayPingback.newRequest().addParam("t", "22").addParam("rpage", "payresult_Movie_Casher").send();
    }
}

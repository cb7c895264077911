package app.casher;

import app.pay.stats.GpayPingback;

public class GiftCardPingback {
    /**
     * rseat is an int turned into text by concatenation, so 3 is sent as "3".
     */
    public static void sendGiftCardShow(String inter_posi_codes, String strategy_code, String cover_code, int rseat) {
        GpayPingback.newRequest().add("t", "20").add("rpage", "payresult_Movie_Casher").add("rseat", "" + rseat).
                add("block", "giftCard").add("cover_code", cover_code).add("inter_posi_code", inter_posi_codes)
                .add("strategy_code", strategy_code).send();
    }

    /**
     * Same block and codes as the show event but with t=21 and no rseat, so show and click differ
     * by t.
     */
    public static void sendGiftCardClick(String inter_posi_codes, String strategy_code, String cover_code) {
        GpayPingback.newRequest().add("t", "21").add("rpage", "payresult_Movie_Casher").add("block", "giftCard").add("cover_code", cover_code)
                .add("inter_posi_code", inter_posi_codes).add("strategy_code", strategy_code).send();
    }

    /**
     * Sent with only t=22 and rpage, with no block or codes.
     */
    public static void sendPayResultShow() {
        GpayPingback.newRequest().add("t", "22").add("rpage", "payresult_Movie_Casher").send();
    }
}

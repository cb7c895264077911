package app.casher;

import app.pay.stats.GpayPingback;
import app.user2.UserInfoUtil;

public class CasherPassportPingback {

    public static void sendPassportPay(String v_pid, String rseat) {
        // The rseat sent depends on login state at the moment of the call, so the same card yields
        // "passport_pay_" or "passport_pay_un_" plus rseat; a null rseat becomes the text "null".
        rseat = UserInfoUtil.isLogin() ? "passport_pay_" + rseat : "passport_pay_un_" + rseat;
        GpayPingback.newRequest().add("t", "20").add("v_pid", v_pid).add("rseat", rseat).add("rpage", "Movie_Casher").add("block", "vip_payCard_show").send();
    }

    public static void sendPaymentClick(String rseat, String v_pid) {
        GpayPingback.newRequest().add("t", "20").add("v_pid", v_pid).add("rseat", "payment_" + rseat).add("rpage", "Movie_Casher").add("block", "payment_show").send();
    }

    /**
     * Sent with t=22 and no block or rseat, unlike the other two methods here which use t=20.
     */
    public static void sendFcPingback(String v_pid, String sqpid, String fc) {
        GpayPingback.newRequest().add("t", "22").add("v_pid", v_pid).add("rpage", "Movie_Casher").add("fc", fc).add("sqpid", sqpid).send();
    }


}

/*
 * Sends cashier analytics events for the passport card, payment clicks and an fc value. Each
 * method sends one GpayPingback request with rpage fixed as Movie_Casher, not the shared page used
 * by CasherPingback.
 */
package app.casher;

import app.pay.stats.GpayPingback;
import app.user2.UserInfoUtil;

public class CasherPassportPingback {

    public static void sendPassportPay(String v_pid, String rseat) {
        // Login state is folded into rseat, so rseat "3" becomes passport_pay_3 when logged in and
        // passport_pay_un_3 otherwise.
        rseat = UserInfoUtil.isLogin() ? "passport_pay_" + rseat : "passport_pay_un_" + rseat;
        GpayPingback.newRequest().addParam("t", "20").addParam("v_pid", v_pid).addParam("rseat", rseat).addParam("rpage", "Movie_Casher").addParam("block", "vip_payCard_show").send();
    }

    public static void sendPaymentClick(String rseat, String v_pid) {
        GpayPingback.newRequest().addParam("t", "20").addParam("v_pid", v_pid).addParam("rseat", "payment_" + rseat).addParam("rpage", "Movie_Casher").addParam("block", "payment_show").send();
    }

    public static void sendFcPingback(String v_pid, String sqpid, String fc) {
        GpayPingback.newRequest().addParam("t", "22").addParam("v_pid", v_pid).addParam("rpage", "Movie_Casher").addParam("fc", fc).addParam("sqpid", sqpid).send();
    }


}

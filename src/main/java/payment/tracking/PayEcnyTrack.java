/*
 * Sends pingback events for the Ecny payment page and its failure page, each built with
 * GpayPingback.newRequest, given its parameters and then sent. Click events use t=20 with a block
 * naming the failure-page control and a caller-supplied rseat, while page views use t=22 and carry
 * only rpage.
 */
package payment.tracking;

import app.pay.stats.GpayPingback;

/**
 * Ecny支付界面打点
 */
public class PayEcnyTrack {

    /**
     * Ecny支付失败界面点击
     */
    public static void clickEcnyFail(String rseat) {
        GpayPingback.newRequest()
                .addParam("t", "20") //click
                .addParam("rpage", "pay_ecny_fail")
                .addParam("block", "pay_ecny")
                .addParam("rseat", rseat)
                .send();
    }

    /**
     * Ecny支付失败界面点击”前往支付“
     */
    public static void clickEcnyGoPay(String rseat) {
        // Shares its rpage with clickEcnyFail and differs from it only by the go_pay block.
        GpayPingback.newRequest()
                .addParam("t", "20") //click
                .addParam("rpage", "pay_ecny_fail")
                .addParam("block", "go_pay")
                .addParam("rseat", rseat)
                .send();
    }

    /**
     * Ecny支付界面
     */
    public static void showEcnyPage() {
        GpayPingback.newRequest()
                .addParam("t", "22")
                .addParam("rpage", "pay_ecny")
                .send();
    }

    /**
     * Ecny支付失败界面
     */
    public static void showEcnyFail() {
        GpayPingback.newRequest()
                .addParam("t", "22")
                .addParam("rpage", "pay_ecny_fail")
                .send();
    }
}

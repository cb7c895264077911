/*
 * Sends cashier-page analytics events: each static method builds one pingback request with fixed
 * t, rpage, block and rseat values plus caller data, then sends it at once. The methods are
 * independent, so call order does not matter; the only shared state is the mutable PAGE_NAME and
 * the BUSINESS and BSTP codes. The t value is fixed per method: 20 for the click reports, 30 for
 * the countdown, 22 for the load failure and go-pay info reports, and 21 for the confirm dialog
 * exposure.
 */
package app.cashier2;

import app.pay.stats.GpayPingback;
import app.util8.AppUtils;

/**
 * 收银台数据打点工具类
 * 统一管理所有收银台相关的数据打点逻辑
 */
public class CashierAnalytics {

    // 页面名称
    public static String PAGE_NAME = "common_cashier";
    // 公共参数
    private static final String BUSINESS = "55_1_2";
    /**
     * BUSINESS and BSTP are attached to every event here except reportPayMoreClick.
     */
    private static final String BSTP = "55";

    // ============ 页面操作事件 ============

    /**
     * 点击更多支付方式
     */
    public static void reportMoreBank() {
        // Here and in reportPayTypeClick rpage is PAGE_NAME itself; every other method that uses
        // the page name sends it with a pay_ prefix.
        GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", PAGE_NAME)
                .addParam("block", "pay_type")
                .addParam("rseat", "morebank")
                .addParam("business", BUSINESS)
                .addParam("bstp", BSTP)
                .send();
    }

    /**
     * 点击返回按钮
     */
    public static void reportBackClick(String payBiz) {
        // PAGE_NAME is read on each call, so reassigning it changes rpage for every later event;
        // setting it to half, for example, yields pay_half.
        GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", "pay_" + PAGE_NAME)
                .addParam("block", "back")
                .addParam("rseat", "back")
                .addParam("business", BUSINESS)
                .addParam("bstp", BSTP)
                .addParam("pay_biz", payBiz)
                .send();
    }

    /**
     * 点击"继续支付"
     */
    public static void reportContinueClick(String payBiz, String payId) {
        // Continue and give-up share block makesure and differ only in rseat;
        // reportMakeSureExposure reports the same block with t 21 and no rseat.
        GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", "pay_" + PAGE_NAME)
                .addParam("block", "makesure")
                .addParam("rseat", "continue")
                .addParam("business", BUSINESS)
                .addParam("bstp", BSTP)
                .addParam("pay_biz", payBiz)
                .addParam("pay_id", payId)
                .send();
    }

    /**
     * 点击"放弃支付"
     */
    public static void reportGiveUpClick(String payBiz, String payId) {
        GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", "pay_" + PAGE_NAME)
                .addParam("block", "makesure")
                .addParam("rseat", "give_up")
                .addParam("business", BUSINESS)
                .addParam("bstp", BSTP)
                .addParam("pay_biz", payBiz)
                .addParam("pay_id", payId)
                .send();
    }

    /**
     * 点击"更多支付方式"
     */
    public static void reportPayMoreClick() {
        // Sends only t, rpage, block and rseat; no business, bstp or order fields are attached.
        GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", "pay_" + PAGE_NAME)
                .addParam("block", "pay_type")
                .addParam("rseat", "pay_more")
                .send();
    }

    // ============ 支付方式选择 ============

    /**
     * 点击支付方式选项
     */
    public static void reportPayTypeClick(String rseat, String payType, String extra) {
        // rseat is derived from payType before sending: when AppUtils.isNullOrEmpty accepts
        // payType it becomes bindedcar, a payType of "1" gives "1", and any other value, say "4",
        // keeps the caller's rseat.
        String finalRseat = rseat;
        if (AppUtils.isNullOrEmpty(payType)) {
            finalRseat = "bindedcar";
        } else if ("1".equals(payType)) {
            finalRseat = "1";
        }
        GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", PAGE_NAME)
                .addParam("block", "pay_type")
                .addParam("rseat", finalRseat)
                .addParam("business", BUSINESS)
                .addParam("bstp", BSTP)
                .addParam("ext", extra)
                .send();
    }

    /**
     * 选择支付方式
     */
    public static void reportPayTypeSelect(String payType) {
        // The payType string itself is sent as rseat.
        GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", "pay_" + PAGE_NAME)
                .addParam("block", "pay_type")
                .addParam("rseat", payType)
                .addParam("business", BUSINESS)
                .addParam("bstp", BSTP)
                .send();
    }

    // ============ 支付操作 ============

    /**
     * 点击去支付按钮
     */
    public static void reportGoPayClick(String s2, String s3, String s4, String payType, String payBiz) {
        // s2, s3 and s4 are passed through unchanged; reportGoPayExposure sends the same payload
        // with t 22 and without block or rseat.
        GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", "pay_" + PAGE_NAME)
                .addParam("block", "go_pay")
                .addParam("rseat", "go_pay")
                .addParam("business", BUSINESS)
                .addParam("bstp", BSTP)
                .addParam("pay_biz", payBiz)
                .addParam("pay_type", payType)
                .addParam("s2", s2)
                .addParam("s3", s3)
                .addParam("s4", s4)
                .send();
    }

    // ============ 计时器 ============

    /**
     * 倒计时上报
     */
    public static void reportCountdown(String tm, String payBiz) {
        // tm is forwarded exactly as the caller formats it; no conversion happens here.
        GpayPingback.newRequest()
                .addParam("t", "30")
                .addParam("rpage", "pay_" + PAGE_NAME)
                .addParam("business", BUSINESS)
                .addParam("bstp", BSTP)
                .addParam("tm", tm)
                .addParam("pay_biz", payBiz)
                .send();
    }

    // ============ 错误统计 ============

    /**
     * 数据加载失败
     */
    public static void reportLoadFailed() {
        // Uses a fixed rpage and err_msg instead of PAGE_NAME, so renaming the page does not
        // change this event.
        GpayPingback.newRequest()
                .addParam("t", "22")
                .addParam("rpage", "common_cashier_loadfail")
                .addParam("business", BUSINESS)
                .addParam("bstp", BSTP)
                .addParam("err_msg", "common_cashier_loads_failed")
                .send();
    }

    // ============ 曝光事件 ============

    /**
     * 确认弹窗显示曝光
     */
    public static void reportMakeSureExposure(String payBiz, String payId) {
        GpayPingback.newRequest()
                .addParam("t", "21")
                .addParam("rpage", "pay_" + PAGE_NAME)
                .addParam("block", "makesure")
                .addParam("business", BUSINESS)
                .addParam("bstp", BSTP)
                .addParam("pay_biz", payBiz)
                .addParam("pay_id", payId)
                .send();
    }

    /**
     * 支付信息上报（t=22）
     */
    public static void reportGoPayExposure(String s2, String s3, String s4, String payType, String payBiz) {
        // With no block or rseat, this report differs from the go_pay click only in its t value
        // and the missing fields.
        GpayPingback.newRequest()
                .addParam("t", "22")
                .addParam("rpage", "pay_" + PAGE_NAME)
                .addParam("business", BUSINESS)
                .addParam("bstp", BSTP)
                .addParam("pay_biz", payBiz)
                .addParam("pay_type", payType)
                .addParam("s2", s2)
                .addParam("s3", s3)
                .addParam("s4", s4)
                .send();
    }

}

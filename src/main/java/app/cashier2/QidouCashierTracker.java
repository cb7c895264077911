/*
 * Reports events for the qidou cashier and its telephone top-up page through the shared
 * qidouCashier and telephonePage builders, plus one-off builders for the two load-failure pages.
 * Each method passes caller values and empty strings to the builder by position and sends at once.
 * Both go-pay reports and reportCashierError also append s2 to s4 before sending. No state is kept
 * between calls beyond the page name fields.
 */
package app.cashier2;

/**
 * 奇豆收银台数据统计工具类
 * 统一管理奇豆收银台相关的打点逻辑
 */
public class QidouCashierTracker {

    // 奇豆收银台页面名
    public static String QIDOU_CASHIER_PAGE = "qidou_cashier";

    // ============ 页面操作事件 ============

    /**
     * 实名认证弹窗点击继续
     */
    public static void reportRealNameCheckContinue(String impid) {
        // The impid argument is sent as pay_biz. Block realnamecheck here and replenishcheck in
        // the next method tell the two dialogs apart, and each block is matched by an exposure
        // method further down.
        CashierEventBuilder.qidouCashier
                .buildClickEvent("", impid,"realnamecheck", "continue", "", "", "")
                .send();
    }

    /**
     * 支付后实名认证弹窗点击继续
     */
    public static void reportReplenishCheckContinue(String impid) {
        CashierEventBuilder.qidouCashier
                .buildClickEvent("", impid,"replenishcheck", "continue", "", "", "")
                .send();
    }

    /**
     * 运营商变更确认
     */
    public static void reportTelephoneOperatorChange(String impid) {
        // Sent on telephonePage, whose rpage is pay_qidou_cashier_telephone.
        CashierEventBuilder.telephonePage
                .buildClickEvent("", impid,"pay_ qidou_cashier_telephone", "change_operator", "", "", "")
                .send();
    }

    // ============ 支付方式选择 ============

    /**
     * 上报倒计时
     */
    public static void reportCashierTimer(String tm, String orderCode) {
        // Countdown for the main qidou cashier page.
        CashierEventBuilder.qidouCashier
                .buildTimerEvent(tm, orderCode,"")
                .send();
    }

    /**
     * 选择支付方式
     */
    public static void reportPayTypeSelect(String paytype, String errmsg, String orderCode, String paytypelist) {
        // paytype fills both pay_type and rseat, and paytypelist goes to p_paytypelist.
        CashierEventBuilder.qidouCashier
                .buildClickEvent(paytype,orderCode, "pay_type", paytype, paytypelist, "", "")
                .send();
    }

    /**
     * 点击推广信息上报
     */
    public static void reportProductDisplay(String pay_type_id, String orderCode) {
        // pay_type_id is sent as rseat under block product_display.
        CashierEventBuilder.qidouCashier
                .buildClickEvent("", orderCode,"product_display", pay_type_id,"", "", "")
                .send();
    }

    /**
     * 点击去支付
     */
    public static void reportGoPay(String paytype,  String orderCode, String s2, String s3, String s4, String codes) {
        // s2 to s4 are added to the returned request before send.
        CashierEventBuilder.qidouCashier
                .buildClickEvent(paytype, orderCode, "go_pay", "go_pay", "", "", "")
                .addParam("s2", s2)
                .addParam("s3", s3)
                .addParam("s4", s4)
                .send();
    }

    /**
     * 选择话费支付
     */
    public static void reportMobileFeeSelect(String orderCode) {
        // Same block as reportPayTypeSelect, but with the fixed rseat MOBILEFEE and an empty
        // pay_type.
        CashierEventBuilder.qidouCashier
                .buildClickEvent("", orderCode,"pay_type", "MOBILEFEE", "", "", "")
                .send();
    }

    // ============ 错误统计 ============

    /**
     * 支付方式列表加载失败
     */
    public static void reportLoadFailed(String orderCode) {
        // A one-off builder makes rpage pay_qidou_cashier_loadfail, with a fixed err_msg.
        new CashierEventBuilder("qidou_cashier_loadfail")
                .buildErrorEvent("", orderCode, "", "qidou_cashier_loads_failed", "")
                .send();
    }

    /**
     * 收银台错误上报
     */
    public static void reportCashierError(String paytype, String orderCode, String s2, String s3, String s4, String msg,String paytypelist) {
        // paytypelist goes to p_paytypelist, and s2 to s4 are appended before send.
        CashierEventBuilder.qidouCashier
                .buildErrorEvent(paytype, orderCode,  "", "",  paytypelist)
                .addParam("s2", s2)
                .addParam("s3", s3)
                .addParam("s4", s4)
                .send();
    }

    // ============ 运营商充值相关 ============

    /**
     * 上报倒计时
     */
    public static void reportCashierCountdown(String tm, String orderCode) {
        // Countdown for the telephone page rather than the main cashier.
        CashierEventBuilder.telephonePage
                .buildTimerEvent(tm, orderCode,"")
                .send();
    }

    /**
     * 点击推广信息上报
     */
    public static void reportTelephoneProductDisplay(String pay_type_id, String orderCode) {
        // Same product_display click as reportProductDisplay, but on the telephone page.
        CashierEventBuilder.telephonePage
                .buildClickEvent("", orderCode,"product_display", pay_type_id,"", "", "")
                .send();
    }

    /**
     * 运营商话费充值去支付点击
     */
    public static void reportTelephoneGoPay(String orderCode, String s2, String s3, String s4) {
        CashierEventBuilder.telephonePage
                .buildClickEvent("", orderCode, "go_pay", "go_pay", "", "", "")
                .addParam("s2", s2)
                .addParam("s3", s3)
                .addParam("s4", s4)
                .send();
    }

    /**
     * 充值页面加载失败
     */
    public static void reportTelephoneLoadFailed(String orderCode) {
        // A one-off builder makes rpage pay_qidou_cashier_telephone_loadfail.
        new CashierEventBuilder("qidou_cashier_telephone_loadfail")
                .buildErrorEvent("", orderCode, "", "qidou cashier of telphone loads failed", "")
                .send();
    }

    /**
     * 充值页面错误上报
     */
    public static void reportTelephoneError(String orderCode) {
        // Only orderCode is filled; every other error field is empty.
        CashierEventBuilder.telephonePage
                .buildErrorEvent("", orderCode, "", "", "")
                .send();
    }

    // ============ 曝光事件 ============

    /**
     * 话费充值页面显示曝光
     */
    public static void reportTelephonePageShow(String orderCode) {
        // Exposure with block pay_qidou_cashier_telephone and an empty pay_id.
        CashierEventBuilder.telephonePage
                .buildExposureEvent(orderCode, "pay_qidou_cashier_telephone", "")
                .send();
    }

    /**
     * 实名弹窗显示曝光
     */
    public static void reportRealNameCheckShow(String orderCode) {
        // Exposure counterparts of the two dialog click reports, using the same block names.
        CashierEventBuilder.qidouCashier
                .buildExposureEvent(orderCode, "realnamecheck", "")
                .send();
    }

    /**
     * 支付后实名认证弹窗显示曝光
     */
    public static void reportReplenishCheckShow(String orderCode) {
        CashierEventBuilder.qidouCashier
                .buildExposureEvent(orderCode, "replenishcheck", "")
                .send();
    }

}

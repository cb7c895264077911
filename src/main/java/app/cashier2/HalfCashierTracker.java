/*
 * Reports events for three half-screen pages (the cashier, its pay-type list and its result page)
 * through the matching shared CashierEventBuilder instances, whose page names come from the three
 * static fields here. For example, HALF_PAGE becomes rpage pay_qidou_cashier_half. Each method
 * fills the builder's arguments by position, passes empty strings for unused ones, and sends at
 * once. Every method sends orderCode as pay_biz.
 */
package app.cashier2;

/**
 * 半屏收银台数据统计工具类
 * 统一管理半屏收银台、支付方式列表、半屏结果页的打点逻辑
 */
public class HalfCashierTracker {

    // 半屏收银台页面名
    public static String HALF_PAGE = "qidou_cashier_half";
    // 支付方式列表页面名
    public static String PAY_TYPE_LIST_PAGE = "qidou_cashier_paytypelist";
    // 半屏支付结果页面名
    public static String HALF_RESULT_PAGE = "qidou_cashier_half_result";

    /**
     * 半屏收银台出现
     */
    public static void reportHalfShow( String orderCode) {
        // The show event goes through buildClickEvent with an empty block and rseat, so it is sent
        // with t 20.
        CashierEventBuilder.halfPage
                .buildClickEvent("", orderCode, "","", "","","")
                .send();
    }

    /**
     * 半屏支付方式列表出现
     */
    public static void reportPayTypeListShow(String list,String orderCode) {
        // The list string is sent as rseat under block pay_type.
        CashierEventBuilder.payTypeListPage
                .buildClickEvent("", orderCode,"pay_type", list, "","","")
                .send();
    }


    /**
     * 支付方式列表加载失败
     */
    public static void reportPayTypeListError( String errMsg,String orderCode) {
        CashierEventBuilder.payTypeListPage
                .buildErrorEvent("", orderCode,"", "", errMsg)
                .send();
    }

    /**
     * 点击去支付
     */
    public static void reportHalfGoPay( String paytype, String errmsg, String orderCode) {
        CashierEventBuilder.halfPage
                .buildClickEvent(paytype, orderCode,"go_pay", "go_pay", errmsg,"","")
                .send();
    }

    /**
     * 点击返回
     */
    public static void reportHalfBack(String paytype,String orderCode) {
        // Fixed block and rseat back, with pay_type left empty.
        CashierEventBuilder.halfPage
            .buildClickEvent("", orderCode,"back", "back", "","","")
            .send();

    }

    /**
     * 上报倒计时
     */
    public static void reportHalfTimer(String tm,String orderCode) {
        // The half-page countdown passes an empty third timer argument.
        CashierEventBuilder.halfPage
            .buildTimerEvent(tm, orderCode,"")
            .send();
    }

    /**
     * 点击推广信息
     */
    public static void reportHalfProductDisplay(String paytype,String orderCode) {
        // paytype is sent as rseat under block product_display, with pay_type left empty.
        CashierEventBuilder.halfPage
                .buildClickEvent("", orderCode,"product_display", paytype, "","","")
                .send();
    }

    /**
     * 点击半屏错误上报
     */
    public static void reportHalfError(String paytype,String errMsg,String orderCode) {
        CashierEventBuilder.halfPage
                .buildErrorEvent(paytype, orderCode, "", "", errMsg)
                .send();
    }

    //=========半屏支付结果页============

    /**
     * 半屏支付结果页 -完成按钮点击上报
     */
    public static void reportHalfFinish(String pay_type, String stat, String orderCode) {
        // stat goes to the stat key and pay_type to pay_type, both under fixed block and rseat
        // finish.
        CashierEventBuilder.halfResultPage
                .buildClickEvent(pay_type, orderCode,"finish", "finish", "",stat,"")
                .send();
    }

    /**
     * 半屏支付结果页上报倒计时
     */
    public static void reportHalfResultTimer(String stat, String tm, String orderCode) {
        CashierEventBuilder.halfResultPage
                .buildTimerEvent(tm, orderCode,stat)
                .send();
    }



    /**
     * impid有返回的按钮，点击上报
     */
    public static void reportFullSuccessClick(String orderCode) {
        // The click and show reports for the full-success button share a block; the click adds
        // rseat cashier_fullsuccess_button1.
        CashierEventBuilder.halfResultPage
                .buildClickEvent("",orderCode,"cashier_fullsuccess_button","cashier_fullsuccess_button1","","","")
                .send();
    }

    /**
     * impid有返回的按钮，展示上报
     */
    public static void reportFullSuccessShow(String orderCode) {
        // Sent through buildExposureEvent, so t is 21 and pay_id is empty.
        CashierEventBuilder.halfResultPage
                .buildExposureEvent(orderCode,"cashier_fullsuccess_button","")
                .send();
    }

    /**
     * 半屏支付结果页错误上报
     */
    public static void reportHalfResultError(String pay_type, String stat, String orderCode) {
        // stat goes to the stat key, with err_msg and p_paytypelist empty.
        CashierEventBuilder.halfResultPage
                .buildErrorEvent(pay_type,orderCode, stat, "", "")
                .send();
    }

    /**
     * 半屏收银台切换支付方式点击上报
     */
    public static void reportPayTypeChange(String orderCode) {
        // Fixed rseat change_paytype under block pay_type.
        CashierEventBuilder.halfPage
                .buildClickEvent("", orderCode,"pay_type", "change_paytype", "","","")
                .send();
    }

}

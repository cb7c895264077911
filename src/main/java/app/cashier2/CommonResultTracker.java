/*
 * Reports result-page events by building requests directly rather than through
 * CashierEventBuilder. As a result, rpage is commonResultPage with no pay_ prefix, and business
 * and bstp are literals here rather than values read from CommonCashierTracker. Each method sends
 * at once and shares no state except the mutable page name, which is read on every call.
 */
package app.cashier2;

import app.pay.stats.GpayPingback;

/**
 * 支付结果页数据统计工具类
 * 统一管理支付结果页相关的打点逻辑
 */
public class CommonResultTracker {
    
    //  支付结果页页面名
    public static String commonResultPage = "common_cashier_result";

    // ============ 页面操作事件 ============
    
    /**
     * 支付结果页点击返回按钮
     */
    public static void reportBackClick(String payBiz, String payType) {
        // The back event sets rseat but no block.
        GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", commonResultPage)
                .addParam("business", "55_1_2")
                .addParam("bstp", "55")
                .addParam("rseat", "back")
                .addParam("pay_biz", payBiz)
                .addParam("pay_type", payType)
                .send();
    }
    
    /**
     * 支付结果页点击完成按钮
     */
    public static void reportFinishClick(String errmsg,String payBiz, String payType,String block) {
        // The block comes from the caller, and errmsg is sent under the stat key.
        GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", commonResultPage)
                .addParam("business", "55_1_2")
                .addParam("bstp", "55")
                .addParam("block",block)
                .addParam("rseat", "finish")
                .addParam("pay_biz", payBiz)
                .addParam("pay_type", payType)
                .addParam("stat",errmsg)
                .send();
    }
    
    // ============ 计时器 ============
    
    /**
     * 支付结果页计时上报
     */
    public static void reportTimer(String tm,String payBiz, String payType) {
        // t 30 carries the caller's tm value, with pay_biz and pay_type passed through unchanged.
        GpayPingback.newRequest()
                .addParam("t", "30")
                .addParam("rpage", commonResultPage)
                .addParam("business", "55_1_2")
                .addParam("bstp", "55")
                .addParam("tm", tm)
                .addParam("pay_biz", payBiz)
                .addParam("pay_type", payType)
                .send();
    }
    
    // ============ 错误统计 ============
    
    /**
     * 支付结果页错误上报
     */
    public static void reportError(String orderCode, String errmsg, String paytype) {
        // errmsg goes under stat here as well; no err_msg key is set.
        GpayPingback.newRequest()
                .addParam("t", "22")
                .addParam("rpage", commonResultPage)
                .addParam("business", "55_1_2")
                .addParam("bstp", "55")
                .addParam("stat",errmsg)
                .addParam("pay_biz", orderCode)
                .addParam("pay_type", paytype)
                .send();
    }
}

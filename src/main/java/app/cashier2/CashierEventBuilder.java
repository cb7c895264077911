/*
 * Builds pingback requests for one cashier page. Each instance holds a page name plus the business
 * and bstp codes. Each build method returns an unsent request with t, rpage (pay_ plus the page
 * name) and those codes already set. The tracker classes either use a shared static instance per
 * page or construct a one-off instance for load-failure pages, add any extra parameters, and call
 * send themselves.
 */
package app.cashier2;

import app.pay.stats.GpayPingback;
import app.pay.stats.PingbackRequest;

/**
 * 收银台事件构建工具类，统一管理打点事件的构建逻辑
 */
public class CashierEventBuilder {
    
    // 收银台页面名
    private String pageName;
    
    // 公共参数
    private String business;
    /**
     * All three fields are copied in the constructor, so later changes to the trackers' static
     * names or codes do not reach an existing instance.
     */
    private String bstp;

    
    // ============ 预定义的服务实例 ============
    static final CashierEventBuilder commonCashier = new CashierEventBuilder(CommonCashierTracker.pageName);
    /**
     * These instances are created when this class initializes and read each tracker's page name at
     * that moment; reading those fields initializes the tracker classes first.
     */
    static final CashierEventBuilder payPage = new CashierEventBuilder(CommonResultTracker.commonResultPage);
    static final CashierEventBuilder qidouCashier = new CashierEventBuilder(QidouCashierTracker.QIDOU_CASHIER_PAGE);
    static final CashierEventBuilder qidouResult = new CashierEventBuilder(QidouResultTracker.RESULT_PAGE);
    static final CashierEventBuilder halfPage = new CashierEventBuilder(HalfCashierTracker.HALF_PAGE);
    static final CashierEventBuilder payTypeListPage = new CashierEventBuilder(HalfCashierTracker.PAY_TYPE_LIST_PAGE);
    static final CashierEventBuilder halfResultPage = new CashierEventBuilder(HalfCashierTracker.HALF_RESULT_PAGE);
    /**
     * This page name is a literal rather than a tracker field.
     */
    static final CashierEventBuilder telephonePage = new CashierEventBuilder("qidou_cashier_telephone");

    /**
     * 构造函数
     */
    CashierEventBuilder(String pageName) {
        this.pageName = pageName;
        this.business = CommonCashierTracker.businessCode;
        this.bstp = CommonCashierTracker.bstpCode;
    }
    
    // ============ 事件构建方法 ============
    
    PingbackRequest buildClickEvent(
                                          String payType, 
                                          String payBiz, 
                                          String block, 
                                          String rseat,
                                          String p_paytypelist,
                                          String stat,String payId) {
        // Nothing is sent here: callers may chain more addParam calls, such as s2 to s4, and must
        // finish with send. Each of the seven arguments goes straight to its own key.
        return GpayPingback.newRequest()
                .addParam("t", "20")
                .addParam("rpage", "pay_" + pageName)
                .addParam("business", business)
                .addParam("bstp", bstp)
                .addParam("block", block)
                .addParam("rseat", rseat)
                .addParam("pay_biz", payBiz)
                .addParam("pay_type", payType)
                .addParam("stat", stat)
                .addParam("p_paytypelist", p_paytypelist)
                .addParam("pay_id",payId);
    }
    
    /**
     * The third argument is written under the pay_type key, and no block or rseat is set.
     */
    PingbackRequest buildTimerEvent(String tm, String payBiz, String stat) {
        return GpayPingback.newRequest()
                .addParam("t", "30")
                .addParam("rpage", "pay_" + pageName)
                .addParam("business", business)
                .addParam("bstp", bstp)
                .addParam("tm", tm)
                .addParam("pay_biz", payBiz)
                .addParam("pay_type",stat);
    }
    
    /**
     * The arguments map in order to pay_type, pay_biz, stat, err_msg and p_paytypelist.
     */
    PingbackRequest buildErrorEvent(String paytype,
                                          String bizpindid,
                                          String stat, String errMsg, String payTypeList) {
        return GpayPingback.newRequest()
                .addParam("t", "22")
                .addParam("rpage", "pay_" + pageName)
                .addParam("business", business)
                .addParam("bstp", bstp)
                .addParam("pay_biz", bizpindid)
                .addParam("pay_type", paytype)
                .addParam("stat", stat)
                .addParam("err_msg", errMsg)
                .addParam("p_paytypelist", payTypeList);
    }
    
    /**
     * No rseat or pay_type is set, and pay_id is written even when the caller passes an empty
     * string.
     */
    PingbackRequest buildExposureEvent(String pay_biz, String block, String pay_id) {
        return GpayPingback.newRequest()
                .addParam("t", "21")
                .addParam("rpage", "pay_" + pageName)
                .addParam("block", block)
                .addParam("business", business)
                .addParam("bstp", bstp)
                .addParam("pay_biz", pay_biz)
                .addParam("pay_id", pay_id);
    }
    

}

/*
 * Reports common-cashier events through the shared commonCashier builder, and holds the page name
 * and the business and bstp codes that CashierEventBuilder copies when it is constructed.
 */
package app.cashier2;

/**
 * 通用收银台数据统计工具类
 * 统一管理通用收银台相关的打点逻辑
 */
public class CommonCashierTracker {

    // 通用收银台页面名
    public static String pageName = "common_cashier";
    public static String businessCode = "55_1_2";
    public static String bstpCode = "55";

    // ============ 页面操作事件 ============

    /**
     * 点击页面返回
     */
    public static void reportBackClick(String orderCode) {
        // Fields this event does not use are passed as empty strings, and orderCode goes to
        // pay_biz.
        CashierEventBuilder.commonCashier
                .buildClickEvent("", orderCode, "back", "back", "","","")
                .send();
    }

    // ============ 计时器 ============

    /**
     * 通用收银台倒计时上报
     */
    public static void reportTimer(String tm, String orderCode) {
        CashierEventBuilder.commonCashier
                .buildTimerEvent(tm, orderCode,"")
                .send();
    }

    // ============ 错误统计 ============

    /**
     * 数据加载失败
     */
    public static void reportLoadFailed() {
        // A one-off builder gives rpage pay_common_cashier_loadfail, with no order code.
        new CashierEventBuilder("common_cashier_loadfail")
                .buildErrorEvent("", "", "", "common_cashier_loads_failed", "")
                .send();
    }

    /**
     * 通用收银台错误上报
     */
    public static void reportError(String paytype, String orderCode, String s2, String s3, String s4, String errMsg, String bizpindid) {
        // s2 to s4 are appended after the error fields and before send.
        CashierEventBuilder.commonCashier
                .buildErrorEvent(paytype, orderCode, "", "", bizpindid)
                .addParam("s2", s2)
                .addParam("s3", s3)
                .addParam("s4", s4)
                .send();
    }

    /**
     * Only builders constructed after this call pick up the new name.
     */
    public static void setPageName(String name) {
        pageName = name;
    }
}

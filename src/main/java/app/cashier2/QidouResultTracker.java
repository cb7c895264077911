/*
 * Reports qidou result-page events through the shared qidouResult builder, so rpage is
 * pay_qidou_cashier_result. Each method fills the builder's arguments by position and sends at
 * once.
 */
package app.cashier2;

/**
 * 支付结果页数据统计工具类
 * 统一管理支付结果页相关的打点逻辑
 */
public class QidouResultTracker {

    // ============ 页面操作事件 ============

    public static String RESULT_PAGE= "qidou_cashier_result";

    /**
     * 点击返回按钮
     */
    public static void reportResultBack(String errmsg, String pay_type) {
        CashierEventBuilder.qidouResult
                .buildClickEvent(pay_type, errmsg, "","back", "", "","")
                .send();
    }

    /**
     * 点击完成按钮
     */
    public static void reportResultFinish(String errmsg, String pay_type,String block) {
        // The block comes from the caller; reportResultFinishBlock sends the same rseat with an
        // empty block and adds a stat value.
        CashierEventBuilder.qidouResult
                .buildClickEvent(pay_type, errmsg, block,"finish", "","","")
                .send();
    }

    /**
     * 带 stat 的完成按钮点击上报
     */
    public static void reportResultFinishBlock(String pay_type,String stat,String errmsg) {
        CashierEventBuilder.qidouResult
                .buildClickEvent(pay_type, errmsg, "","finish", "",stat,"")
                .send();
    }

    /**
     * 上报倒计时
     */
    public static void reportResultTimer(String stat,String tm) {
        // No order code is passed, so pay_biz is empty; stat fills the third timer argument.
        CashierEventBuilder.qidouResult
                .buildTimerEvent(tm, "", stat).send();
    }

    /**
     * 支付结果页错误上报
     */
    public static void reportResultError(String stat, String errMsg,String orderCode) {
        CashierEventBuilder.qidouResult
                .buildErrorEvent(stat,orderCode,  errMsg,"","")
                .send();
    }
}

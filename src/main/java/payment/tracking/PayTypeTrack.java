/*
 * Sends cashier pingbacks on rpage Mobile_Casher for the payment type chooser: t=21 when the fold
 * entry, an hb installment entry or a payment type is shown, and t=20 when one is clicked. Block
 * and rseat names are built by string concatenation from the payment type code or a number. A
 * selected holder also produces a click event, both from trackSelectedPayType and from
 * showPayTypeList.
 */
package payment.tracking;

import com.iqiyi.payment.paytype.view.PayTypesView;

import app.pay.stats.GpayPingback;

import java.util.List;

/**
 * 多支付方式选择打点
 */
public class PayTypeTrack {

    /**
     * 点击"更多支付方式"埋点
     */
    public static void clickPayTypeFold() {
        GpayPingback.newRequest()
                .addParam("t","20")
                .addParam("rpage", "Mobile_Casher")
                .addParam("block", "paytypefold")
                .addParam("rseat", "expand")
                .send();
    }

    /**
     * 点击"花呗分期"埋点
     */
    public static void clickPayTypeHb(int index) {
        // Index 3 gives block bt_payment_hb_3 and rseat bt_payment_hb_3_rseat.
        GpayPingback.newRequest()
                .addParam("t","20")
                .addParam("rpage", "Mobile_Casher")
                .addParam("block", "bt_payment_hb_" + index)
                .addParam("rseat", "bt_payment_hb_" + index + "_rseat")
                .send();
    }

    /**
     * 点击具体的支付方式 如：bt_payment_wx
     */
    private static void clickPayType(String payType) {
        // payType wx gives block bt_payment_wx and rseat bt_payment_click_wx, matching the block
        // that showPayType sends for the same type.
        GpayPingback.newRequest()
                .addParam("t","20")
                .addParam("rpage", "Mobile_Casher")
                .addParam("block", "bt_payment_" + payType)
                .addParam("rseat", "bt_payment_click_" + payType)
                .send();
    }

    /**
     * 默认选中的点击逻辑
     *
     * @param payType 选中的支付方式
     */
    public static void trackSelectedPayType(PayTypesView.PayTypeHolder payType) {
        // Null or unselected holders send nothing.
        if (payType != null && payType.selected) {
            clickPayType(payType.payType.payType);
        }
    }

    /**
     * 付费类型模块可见埋点
     */
    public static void showPayTypeFold() {
        GpayPingback.newRequest()
                .addParam("t","21")
                .addParam("rpage", "Mobile_Casher")
                .addParam("block", "paytypefold")
                .send();
    }

    /**
     * 花呗展示，block按月区分
     */
    public static void showPayTypeHb(int term) {
        GpayPingback.newRequest()
                .addParam("t","21")
                .addParam("rpage", "Mobile_Casher")
                .addParam("block", "bt_payment_hb_" + term)
                .send();
    }

    private static void showPayType(String payType) {
        GpayPingback.newRequest()
                .addParam("t","21")
                .addParam("rpage", "Mobile_Casher")
                .addParam("block", "bt_payment_" + payType)
                .send();
    }

    /**
     * Sends a show event for each non-null holder, followed by a click event if it is selected, so
     * the selected type is logged twice; a null or empty list sends nothing.
     */
    public static void showPayTypeList(List<PayTypesView.PayTypeHolder> payTypeList) {
        if (payTypeList != null && payTypeList.size() > 0) {
            for (PayTypesView.PayTypeHolder holder : payTypeList) {
                if (holder != null) {
                    showPayType(holder.payType.payType);
                    if (holder.selected) {
                        clickPayType(holder.payType.payType);
                    }
                }
            }
        }
    }
}

/*
 * Pay chain task that carries the cashier params, the order data returned by the request step, and
 * the timing and error fields the handlers record on it.
 */
package app.payment3;

import com.iqiyi.payment.model.CashierPayOrderData;
import com.iqiyi.payment.model.CashierPayParams;
import com.iqiyi.payment.model.CashierPayResultInternal;

import app.pay5.BasePay;
import app.pay5.PayContext;
import app.util8.AppUtils;

public class PayOrderTask extends BasePay<CashierPayParams, CashierPayResultInternal> {
    /**
     * Set by the order request callbacks and read by the pay and query handlers; it stays null
     * until a reply arrives.
     */
    public CashierPayOrderData payOrderData;

    public PayOrderTask(PayContext payContext) {
        super(payContext);
        this.setSkip(false);
    }

    /**
     * 获取订单号
     *
     * @return
     */
    public String getOrderCode(CashierPayOrderData orderData) {
        // Order number precedence is pay_center_order_code, order_code, partner_order_no, orderId.
        // For example, an empty first field and order_code "A1" give "A1", and all fields empty
        // give "".
        if (!AppUtils.isNullOrEmpty(orderData.pay_center_order_code)) {
            return orderData.pay_center_order_code;
        } else if (!AppUtils.isNullOrEmpty(orderData.order_code)) {
            return orderData.order_code;
        } else if (!AppUtils.isNullOrEmpty(orderData.partner_order_no)) {
            return orderData.partner_order_no;
        } else if (!AppUtils.isNullOrEmpty(orderData.orderId)) {
            return orderData.orderId;
        }
        return "";
    }

    @Override
    protected void onPingback(BasePay.Params event){
        super.onPingback(event);
        CashierPayParams arg = getArg();
        if(arg==null){//防止arg为null引起的奔溃
            return;
        }

        // detail comes from pingbackDetail and falls back to "common" when that is null or empty;
        // extra and reserved are copied after it.
        if (AppUtils.isNullOrEmpty(event.detail = arg.pingbackDetail)) {
            event.detail = "common";
        }
        event.extra = arg.partner;
        event.reserved = arg.pingbackReserved;

    }


    @Override
    public void onEvent(Object sender, String event, String msg) {}
}

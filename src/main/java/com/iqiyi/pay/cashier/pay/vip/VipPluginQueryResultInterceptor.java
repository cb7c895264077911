/*
 * Reuses the base result-query flow but builds the confirm-request parameters from a third-party
 * plugin's stored result and the do-pay response.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.vippayment.request.params.PayResultParams;

public class VipPluginQueryResultInterceptor extends VipQueryResultInterceptor {

    @Override
    public PayResultParams getPayResultParams(VipPay vippay) {
        PayResultParams params = new PayResultParams();
        // Unlike the base builder, this sends the plugin result as content and the order code a
        // second time as out_trade_no. mPayDoPayData must already be set.
        params.content = vippay.getThirdPluginResult();
        params.payType = vippay.mPayDoPayData.payType;
        params.stype = vippay.stype;
        params.serviceCode = vippay.mPayDoPayData.serviceCode;
        params.orderId = vippay.mPayDoPayData.orderId;
        params.orderCode = vippay.mPayDoPayData.orderCode;
        params.out_trade_no = vippay.mPayDoPayData.orderCode;
        return params;
    }

}

/*
 * Result query for WeChat payments using the base defaults of query type 1 and no delay. It fixes
 * stype to wxsecure and sends order_code as out_trade_no next to orderId and orderCode.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.vippayment.request.params.PayResultParams;

public class VipWxQueryResultInterceptor extends VipQueryResultInterceptor {

    @Override
    public PayResultParams getPayResultParams(VipPay vippay) {
        PayResultParams params = new PayResultParams();
        // Every field is read from mPayDoPayData, so it must be non-null here.
        params.out_trade_no = vippay.mPayDoPayData.order_code;
        params.payType = vippay.mPayDoPayData.payType;
        params.stype = "wxsecure";
        params.serviceCode = vippay.mPayDoPayData.serviceCode;
        params.orderId = vippay.mPayDoPayData.orderId;
        params.orderCode = vippay.mPayDoPayData.orderCode;
        return params;
    }

}

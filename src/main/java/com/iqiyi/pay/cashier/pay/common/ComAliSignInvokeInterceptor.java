/*
 * Supplies the order string for the Alipay signing flow, taken from the channelData field of a
 * CommonPay's order data.
 */
package com.iqiyi.pay.cashier.pay.common;

import com.iqiyi.pay.cashier.pay.interceptor.AbsAliSignInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

public class ComAliSignInvokeInterceptor extends AbsAliSignInvokeInterceptor {

    @Override
    public String getOrderInfo(IPayInterceptor.IChain chain) {
        // Non-CommonPay chains give null, but a CommonPay with no order data is dereferenced
        // directly.
        return chain instanceof CommonPay ? ((CommonPay) chain).mCashierPayOrderData.channelData : null;
    }
}

/*
 * Supplies the wallet payData from a CommonPay's order data, or null when the chain is not a
 * CommonPay or has no order data, and does nothing on finish.
 */
package com.iqiyi.pay.cashier.pay.common;

import com.iqiyi.pay.cashier.pay.interceptor.AbsWalletInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

public class ComWalletInvokeInterceptor extends AbsWalletInvokeInterceptor {

    @Override
    protected String getPayData(IPayInterceptor.IChain chain) {
        return chain instanceof CommonPay && ((CommonPay) chain).mCashierPayOrderData != null ?
                ((CommonPay) chain).mCashierPayOrderData.payData : null;
    }

    @Override
    public void finish(Object arg) {

    }
}

/*
 * Supplies the wallet invoke step with its payment payload, the content field of the VIP do-pay
 * response.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.pay.interceptor.AbsWalletInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

public class VipWalletInvokeInterceptor extends AbsWalletInvokeInterceptor {

    @Override
    protected String getPayData(IPayInterceptor.IChain chain) {
        String ret;
        // A chain that is not a VipPay, or a VipPay with no do-pay response yet, yields null.
        if (chain instanceof VipPay && ((VipPay) chain).mPayDoPayData != null)
            ret = ((VipPay) chain).mPayDoPayData.content;
        else
            ret = null;
        return ret;
    }
}

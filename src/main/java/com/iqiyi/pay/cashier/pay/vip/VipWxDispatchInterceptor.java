/*
 * Chooses the WeChat payment mode from the do-pay response's payType before letting the chain
 * continue.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

public class VipWxDispatchInterceptor implements IPayInterceptor {

    @Override
    public void intercept(IChain chain) {
        VipPay vippay = (VipPay) chain;
        if (vippay.mPayDoPayData == null) {
            // A missing do-pay response fails the chain with no error info.
            chain.error(null);
        } else {
            String payType = vippay.mPayDoPayData.payType;
            // Pay types 64, 55 and 380 switch to the no-sign flow and 65 to the sign flow. Any
            // other value, null included, fails the chain because equals is called on the literal.
            if ("64".equals(payType) || "55".equals(payType) || "380".equals(payType)) {
                vippay.switchNoSign();
                chain.process();
            } else if ("65".equals(payType)) {
                vippay.switchSign();
                chain.process();
            } else {
                chain.error(null);
            }
        }
    }

    @Override
    public void finish(Object ret) {

    }
}

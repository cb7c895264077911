/*
 * Turns a cashier pay-type name into a CommonPay with a fixed interceptor sequence for that
 * channel, or returns null when the name is unknown. Each generate call builds a fresh CommonPay
 * and fresh interceptors, all sharing the one IPayContext given to the constructor. The sequences
 * are registered in the order login check, optional app-install check, order fetch, third-party
 * invoke and result query. The generate methods are protected, so a subclass can replace one
 * channel's sequence.
 */
package com.iqiyi.pay.cashier.factory;

import com.iqiyi.pay.cashier.pay.IPay;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.IPayFactory;
import com.iqiyi.pay.cashier.pay.common.ComAliInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.common.ComAliSignInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.common.ComBankInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.common.ComGetOrderInfoInterceptor;
import com.iqiyi.pay.cashier.pay.common.ComQQInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.common.ComQueryResultInfoInterceptor;
import com.iqiyi.pay.cashier.pay.common.ComWalletInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.common.ComWxInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.common.CommonPay;
import com.iqiyi.pay.cashier.pay.interceptor.AliPayInstallCheckInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.LoginCheckInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.WXInstallCheckInterceptor;

public class CommonPayFactory implements IPayFactory {

    /**
     * Handed to every CommonPay this factory creates, so all of them act on the same context.
     */
    protected IPayContext mPayContext;

    public CommonPayFactory(IPayContext payContext) {
        mPayContext = payContext;
    }

    @Override
    public IPay generate(String payType) {
        IPay result = null;
        // Each comparison calls equals on the literal, so a null payType matches nothing and
        // returns null without an exception. ALIPAYEASY and ALIPAYGLOBAL get the same chain, and
        // so do WECHATAPPV3DUT and WECHATAPPDUTV4.
        if ("ALIPAYEASY".equals(payType)) {
            result = generateAliPay();
        } else if ("ALIPAYGLOBAL".equals(payType)) {
            result = generateAliPay();
        } else if ("WECHATAPPV3".equals(payType)) {
            result = generateWXPay();
        } else if ("CARDPAY".equals(payType)) {
            result = generateBankPay();
        } else if ("IQIYIWALLET".equals(payType)) {
            result = generateWalletPay();
        } else if ("ALIPAYDUTV3".equals(payType)) {
            result = generateAliPaySign();
        } else if ("WECHATAPPV3DUT".equals(payType) || "WECHATAPPDUTV4".equals(payType)) {
            result = generateWxPaySign();
        } else if ("QQWALLETAPP".equals(payType)) {
            result = generateQQPay();
        }
        return result;
    }

    /**
     * Unlike generateAliPaySign, this method registers no Alipay install check.
     */
    protected IPay generateAliPay() {
        CommonPay commonPay = new CommonPay(mPayContext);
        commonPay.addInterceptor(new LoginCheckInterceptor());
        commonPay.addInterceptor(new ComGetOrderInfoInterceptor());
        commonPay.addInterceptor(new ComAliInvokeInterceptor());
        commonPay.addInterceptor(new ComQueryResultInfoInterceptor());
        return commonPay;
    }

    protected IPay generateWXPay() {
        CommonPay commonPay = new CommonPay(mPayContext);
        commonPay.addInterceptor(new LoginCheckInterceptor());
        commonPay.addInterceptor(new WXInstallCheckInterceptor());
        commonPay.addInterceptor(new ComGetOrderInfoInterceptor());
        // The false here, against true in generateWxPaySign, is the only difference between the
        // two WeChat invoke steps.
        commonPay.addInterceptor(new ComWxInvokeInterceptor(false));
        commonPay.addInterceptor(new ComQueryResultInfoInterceptor());
        return commonPay;
    }

    protected IPay generateQQPay() {
        CommonPay commonPay = new CommonPay(mPayContext);
        // This sequence has no LoginCheckInterceptor, unlike every other one in this class.
        commonPay.addInterceptor(new ComGetOrderInfoInterceptor());
        commonPay.addInterceptor(new ComQQInvokeInterceptor());
        commonPay.addInterceptor(new ComQueryResultInfoInterceptor());
        return commonPay;
    }

    protected IPay generateBankPay() {
        CommonPay commonPay = new CommonPay(mPayContext);
        commonPay.addInterceptor(new LoginCheckInterceptor());
        commonPay.addInterceptor(new ComGetOrderInfoInterceptor());
        commonPay.addInterceptor(new ComBankInvokeInterceptor());
        // Only this chain and generateWxPaySign pass arguments to ComQueryResultInfoInterceptor;
        // the others use its no-argument constructor.
        commonPay.addInterceptor(new ComQueryResultInfoInterceptor(3000L));
        return commonPay;
    }

    protected IPay generateWalletPay() {
        CommonPay commonPay = new CommonPay(mPayContext);
        commonPay.addInterceptor(new LoginCheckInterceptor());
        commonPay.addInterceptor(new ComGetOrderInfoInterceptor());
        commonPay.addInterceptor(new ComWalletInvokeInterceptor());
        commonPay.addInterceptor(new ComQueryResultInfoInterceptor());
        return commonPay;
    }

    protected IPay generateAliPaySign() {
        CommonPay commonPay = new CommonPay(mPayContext);
        commonPay.addInterceptor(new LoginCheckInterceptor());
        // Registered ahead of ComGetOrderInfoInterceptor, in the same position as the WeChat
        // install check.
        commonPay.addInterceptor(new AliPayInstallCheckInterceptor());
        commonPay.addInterceptor(new ComGetOrderInfoInterceptor());
        commonPay.addInterceptor(new ComAliSignInvokeInterceptor());
        commonPay.addInterceptor(new ComQueryResultInfoInterceptor());
        return commonPay;
    }

    protected IPay generateWxPaySign() {
        CommonPay commonPay = new CommonPay(mPayContext);
        commonPay.addInterceptor(new LoginCheckInterceptor());
        commonPay.addInterceptor(new WXInstallCheckInterceptor());
        commonPay.addInterceptor(new ComGetOrderInfoInterceptor());
        commonPay.addInterceptor(new ComWxInvokeInterceptor(true));
        // Only WeChat signing passes a second argument, 2, to the result query.
        commonPay.addInterceptor(new ComQueryResultInfoInterceptor(3000L, 2));
        return commonPay;
    }
}

package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.velreren.financesdk.forpay.listener.IPayResultListener;

/**
 * Result of the wallet's bank card pages (no card in the content: add or choose one): a result
 * other than 1 is kept on the pay as the bank's error, then the chain goes on to the result query.
 */
class BankCardControllerCallback implements IPayResultListener {
    private final VipBankInvokeInterceptor interceptor;
    private final VipPay pay;
    private final IPayInterceptor.IChain chain;

    BankCardControllerCallback(VipBankInvokeInterceptor interceptor, VipPay pay, IPayInterceptor.IChain chain) {
        this.interceptor = interceptor;
        this.pay = pay;
        this.chain = chain;
    }

    @Override
    public void onResult(int code, String message) {
        interceptor.onThirdSdkResult(code, message);
        interceptor.finish(null);
    }
}

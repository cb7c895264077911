package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.velreren.financesdk.forpay.listener.IPayResultListener;

/**
 * Result of the wallet's bank card pay page (the content listed cards): a result other than 1 is
 * kept on the pay as the bank's error, then the chain goes on to the result query.
 */
class BankCardPayCallback implements IPayResultListener {
    private final VipBankInvokeInterceptor interceptor;
    private final IPayInterceptor.IChain chain;

    BankCardPayCallback(VipBankInvokeInterceptor interceptor, IPayInterceptor.IChain chain) {
        this.interceptor = interceptor;
        this.chain = chain;
    }

    @Override
    public void onResult(int code, String message) {
        interceptor.onThirdSdkResult(code, message);
        interceptor.finish(null);
    }
}

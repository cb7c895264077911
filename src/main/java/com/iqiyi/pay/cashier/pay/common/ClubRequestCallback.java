package com.iqiyi.pay.cashier.pay.common;

import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.velreren.financesdk.forpay.listener.IPayResultListener;

/**
 * Result of the wallet's bank card pay page (a bound card was chosen): a result
 * other than 1 is kept on the pay as the bank's error, then the chain goes on to the result query.
 */
class ClubRequestCallback implements IPayResultListener {
    private final ComBankInvokeInterceptor interceptor;
    private final CommonPay payTask;
    private final IPayInterceptor.IChain chain;

    ClubRequestCallback(ComBankInvokeInterceptor interceptor, CommonPay payTask, IPayInterceptor.IChain chain) {
        this.interceptor = interceptor;
        this.payTask = payTask;
        this.chain = chain;
    }

    @Override
    public void onResult(int code, String message) {
        interceptor.reportBankError(code, message);
        interceptor.finish(null);
    }
}

package com.iqiyi.pay.cashier.pay.common;

import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.velreren.financesdk.forpay.listener.IPayResultListener;

/**
 * Result of the wallet's bank card pages (no bound card: add or choose one): a result
 * other than 1 is kept on the pay as the bank's error, then the chain goes on to the result query.
 */
class NegativeClickListener implements IPayResultListener {
    private final ComBankInvokeInterceptor interceptor;
    private final CommonPay payTask;
    private final IPayInterceptor.IChain chain;

    NegativeClickListener(ComBankInvokeInterceptor interceptor, CommonPay payTask, IPayInterceptor.IChain chain) {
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

package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.IIabExtraView;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

/**
 * The user's answer to a Google Play step's retry dialog: retry runs the same step again;
 * cancel ends the pay with an invoke error reported as "RetryCancel".
 */
class RetryCallback implements IIabExtraView.IRetryCallback {
    private final AbsBaseIabInterceptor interceptor;
    private final IPayInterceptor.IChain chain;

    RetryCallback(AbsBaseIabInterceptor interceptor, IPayInterceptor.IChain chain) {
        this.interceptor = interceptor;
        this.chain = chain;
    }

    @Override
    public void retry() {
        interceptor.intercept(chain);
    }

    @Override
    public void cancel() {
        chain.error(PayErrorInfo.invokeApiError().reportInfo("RetryCancel").build());
    }
}

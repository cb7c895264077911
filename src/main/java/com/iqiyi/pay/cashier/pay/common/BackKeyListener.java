package com.iqiyi.pay.cashier.pay.common;

import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.commonpayment.request.params.CashierResultParams;

/**
 * A delayed retry of the common pay's result query.
 */
class BackKeyListener implements Runnable {
    private final ComQueryResultInfoInterceptor interceptor;
    private final IPayInterceptor.IChain chain;
    private final CashierResultParams queryReq;

    BackKeyListener(ComQueryResultInfoInterceptor interceptor, IPayInterceptor.IChain chain, CashierResultParams queryReq) {
        this.interceptor = interceptor;
        this.chain = chain;
        this.queryReq = queryReq;
    }

    @Override
    public void run() {
        interceptor.sendQueryRequest(chain, queryReq);
    }
}

package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

/**
 * A scheduled WeChat signed-pay result query: sends the interceptor's confirm request when it runs.
 */
class ProgressAnimationListener implements Runnable {
    private final WXSinQueryResultInterceptor interceptor;
    private final IPayInterceptor.IChain chain;

    ProgressAnimationListener(WXSinQueryResultInterceptor interceptor, IPayInterceptor.IChain chain) {
        this.interceptor = interceptor;
        this.chain = chain;
    }

    @Override
    public void run() {
        interceptor.sendConfirmRequest(chain);
    }
}

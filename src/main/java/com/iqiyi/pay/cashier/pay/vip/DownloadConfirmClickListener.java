package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

/**
 * A delayed (or repeated) VIP result query: sends the interceptor's confirm request when it runs.
 */
class DownloadConfirmClickListener implements Runnable {
    private final VipQueryResultInterceptor interceptor;
    private final IPayInterceptor.IChain chain;

    DownloadConfirmClickListener(VipQueryResultInterceptor interceptor, IPayInterceptor.IChain chain) {
        this.interceptor = interceptor;
        this.chain = chain;
    }

    @Override
    public void run() {
        interceptor.sendConfirmRequest(chain);
    }
}

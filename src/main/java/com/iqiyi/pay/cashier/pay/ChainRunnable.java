package com.iqiyi.pay.cashier.pay;

/**
 * Runs the next step of a pay's interceptor chain; posted to the main thread when process() is
 * called from another thread.
 */
class ChainRunnable implements Runnable {
    private final AbsInterceptorPay<?, ?> pay;

    ChainRunnable(AbsInterceptorPay<?, ?> pay) {
        this.pay = pay;
    }

    @Override
    public void run() {
        pay.runInterceptors();
    }
}

package com.iqiyi.pay.cashier.pay.interceptor;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;

/**
 * 支付拦截器
 * 多个拦截器组成一个链，依次执行
 */

public interface IPayInterceptor {
    /**
     * Runs this interceptor's step of the pay chain.
     *
     * @param chain The interceptor context.
     */
    void intercept(IChain chain);
    /**
     * Delivers the asynchronous result of an external step. Some implementations ignore it, and
     * others use it to resume the chain.
     */
    void finish(Object param);

    /**
     * Each step should end with exactly one call to process() or error(), or the chain stalls.
     */
    interface IChain {
        /**
         * Continues with the next step of the chain.
         */
        void process();

        /**
         * 支付过程中所有的错误
         */
        void error(PayErrorInfo errorInfo);
    }
}

/*
 * Ordered source of interceptors: next() advances and returns the following one, and current()
 * returns the one last handed out.
 */
package com.iqiyi.pay.cashier.pay;

import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

public interface IInterceptRegistry {
    void add(IPayInterceptor interceptor);

    IPayInterceptor next();

    IPayInterceptor current();
}

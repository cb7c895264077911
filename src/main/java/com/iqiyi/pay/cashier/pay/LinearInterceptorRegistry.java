/*
 * Single list of interceptors walked by an index: next() returns the entry at the index and then
 * advances it, and current() looks one slot back.
 */
package com.iqiyi.pay.cashier.pay;

import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

import java.util.ArrayList;
import java.util.List;

public class LinearInterceptorRegistry implements IInterceptRegistry {
    private List<IPayInterceptor> interceptors;
    /**
     * Grows past the end of the list on every next() call, and reset() rewinds it. Example: with
     * two interceptors, three next() calls return [0], [1] and null and leave position at 3, so
     * current() then returns null.
     */
    private int position = 0;

    public void reset() {
        reset(0);
    }

    public void reset(int position) {
        this.position = position;
    }

    @Override
    public void add(IPayInterceptor interceptor) {
        if (interceptors == null) {
            interceptors = new ArrayList<>();
        }
        // Null interceptors are skipped, so they can never end the chain early.
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    @Override
    public IPayInterceptor next() {
        return getByPosition(position++);
    }

    public IPayInterceptor getByPosition(int p) {
        if (interceptors == null || interceptors.isEmpty()) {
            return null;
        }
        if (p < 0 || p >= interceptors.size()) {
            return null;
        }
        return interceptors.get(p);
    }

    @Override
    public IPayInterceptor current() {
        return getByPosition(position - 1);
    }
}

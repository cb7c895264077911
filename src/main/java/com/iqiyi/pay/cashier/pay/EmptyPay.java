/*
 * Fallback pay that never runs: pay() immediately reports an action error with null error info,
 * and isRunning() is always false.
 */
package com.iqiyi.pay.cashier.pay;

import logging.DbLog;

public class EmptyPay implements IPay {

    @Override
    public void pay(Object arg, IPayCallback callback) {
        DbLog.i("EmptyPay", "this is a EmptyPay");
        if (callback != null) {
            callback.onActionError(arg, null);
        }
    }

    @Override
    public void reInvoke(Object data) {

    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void clear() {

    }
}

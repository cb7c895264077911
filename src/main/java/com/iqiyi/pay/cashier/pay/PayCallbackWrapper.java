package com.iqiyi.pay.cashier.pay;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;

/**
 * Wraps the caller's pay callback: when the pay ends, either way, the pay view's loading is
 * hidden and the result is handed on (a null callback only hides the loading).
 */
class PayCallbackWrapper implements IPay.IPayCallback {
    private final PayCenter payCenter;
    private final IPay.IPayCallback callback;

    PayCallbackWrapper(PayCenter payCenter, IPay.IPayCallback callback) {
        this.payCenter = payCenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object arg, Object result) {
        payCenter.getPayView().dismissLoading();
        if (callback != null) {
            callback.onSuccess(arg, result);
        }
    }

    @Override
    public void onActionError(Object arg, PayErrorInfo info) {
        payCenter.getPayView().dismissLoading();
        if (callback != null) {
            callback.onActionError(arg, info);
        }
    }
}

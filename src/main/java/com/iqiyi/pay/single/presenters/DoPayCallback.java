package com.iqiyi.pay.single.presenters;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.IPay;

/**
 * End of a single-video pay started through the pay center: success confirms the pay on the
 * page with the pay's result, an error shows its message.
 */
class DoPayCallback implements IPay.IPayCallback<Object, Object> {
    private final SinglePayPresenter presenter;

    DoPayCallback(SinglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object arg, Object result) {
        presenter.onPaySuccess(result);
    }

    @Override
    public void onActionError(Object arg, PayErrorInfo info) {
        presenter.onPayError(info);
    }
}

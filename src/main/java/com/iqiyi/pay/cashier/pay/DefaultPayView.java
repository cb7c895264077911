package com.iqiyi.pay.cashier.pay;

import android.app.Activity;

/**
 * The pay view used when the caller gave none: a new one is made on each request, so it keeps no
 * loading state (showing and hiding the loading do nothing); close finishes the pay's activity.
 */
class DefaultPayView implements IPayView {
    private final PayCenter payCenter;

    DefaultPayView(PayCenter payCenter) {
        this.payCenter = payCenter;
    }

    @Override
    public void showLoading(int status) {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void close() {
        Activity activity = payCenter.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}

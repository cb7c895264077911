package org.velreren.android.video.pay.order.views;

import android.view.View;

import org.velreren.android.video.pay.order.modles.PayTypeInfo;

/** The sign dialog's "continue": pays once, without the auto-renew sign. */
class SignContinueClickListener implements View.OnClickListener {

    private final VipOrderFragment page;
    private final PayTypeInfo item;

    SignContinueClickListener(VipOrderFragment page, PayTypeInfo item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        page.dismissDialog();
        page.startPayment(item, true);
    }
}

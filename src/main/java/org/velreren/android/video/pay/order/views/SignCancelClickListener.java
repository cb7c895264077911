package org.velreren.android.video.pay.order.views;

import android.view.View;

/** The sign dialog's "cancel": closes it. */
class SignCancelClickListener implements View.OnClickListener {

    private final VipOrderFragment page;

    SignCancelClickListener(VipOrderFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.dismissDialog();
    }
}

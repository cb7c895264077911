package org.velreren.android.video.pay.common.payviews;

import android.content.DialogInterface;

/** The older common pay page's expired-order dialog, gone: the cashier closes with the order timed out (640004). */
class ExpiredDismissListener implements DialogInterface.OnDismissListener {

    private final CommonPayFragment page;

    ExpiredDismissListener(CommonPayFragment page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        page.finishPay(null, 640004);
    }
}

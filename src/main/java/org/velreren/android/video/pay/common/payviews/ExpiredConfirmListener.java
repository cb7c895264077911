package org.velreren.android.video.pay.common.payviews;

import android.content.DialogInterface;

/** The older common pay page's expired-order dialog, confirmed: closed (its dismissal closes the cashier). */
class ExpiredConfirmListener implements DialogInterface.OnClickListener {

    private final CommonPayFragment page;

    ExpiredConfirmListener(CommonPayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

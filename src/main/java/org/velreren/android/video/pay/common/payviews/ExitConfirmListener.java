package org.velreren.android.video.pay.common.payviews;

import android.content.DialogInterface;

/** The older common pay page's leave dialog, confirmed: the cashier closes as cancelled (630003). */
class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final CommonPayFragment page;

    ExitConfirmListener(CommonPayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.finishPay(null, 630003);
    }
}

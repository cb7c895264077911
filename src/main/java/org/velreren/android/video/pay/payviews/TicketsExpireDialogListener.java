package org.velreren.android.video.pay.payviews;

import android.content.DialogInterface;

/**
 * The expired order's notice: closes the page with the pay failed.
 */
class TicketsExpireDialogListener implements DialogInterface.OnClickListener {

    private final TicketsNativePayFragment page;

    TicketsExpireDialogListener(TicketsNativePayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.dismissDialog();
        page.finishPayFail();
    }
}

package org.velreren.android.video.pay.payviews;

import android.content.DialogInterface;

/** The VIP order page's dialog button that goes on to pay. */
class ContinueDialogListener implements DialogInterface.OnClickListener {

    private final OrderVipFragment page;

    ContinueDialogListener(OrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.dismissDialog();
        page.submitPayment();
    }
}

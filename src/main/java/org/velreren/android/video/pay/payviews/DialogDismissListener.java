package org.velreren.android.video.pay.payviews;

import android.content.DialogInterface;

/** The VIP order page's dialog, dismissed: the page drops it. */
class DialogDismissListener implements DialogInterface.OnDismissListener {

    private final OrderVipFragment page;

    DialogDismissListener(OrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        page.dismissDialog();
    }
}

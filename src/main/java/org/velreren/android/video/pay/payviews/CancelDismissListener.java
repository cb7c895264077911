package org.velreren.android.video.pay.payviews;

import android.content.DialogInterface;

/** The VIP order page's dialog, dismissed: the page drops it. */
class CancelDismissListener implements DialogInterface.OnDismissListener {

    private final OrderVipFragment page;

    CancelDismissListener(OrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        page.dismissDialog();
    }
}

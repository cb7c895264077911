package org.velreren.android.video.pay.payviews;

import android.content.DialogInterface;

/** The VIP order page's cancel dialog: closes it. */
class DialogNegativeListener implements DialogInterface.OnClickListener {

    private final OrderVipFragment page;

    DialogNegativeListener(OrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.dismissDialog();
    }
}

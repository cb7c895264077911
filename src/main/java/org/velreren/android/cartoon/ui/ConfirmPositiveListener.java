package org.velreren.android.cartoon.ui;

import android.content.DialogInterface;

/**
 * The renewal confirmation dialog's confirm button: the order is paid.
 */
class ConfirmPositiveListener implements DialogInterface.OnClickListener {

    private final CartoonOrderVipFragment page;

    ConfirmPositiveListener(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.dismissDialog();
        page.submitPayment();
    }
}

package org.velreren.android.cartoon.ui;

import android.content.DialogInterface;

/**
 * The renewal confirmation dialog's cancel button: closes the dialog and pays nothing.
 */
class ConfirmNegativeListener implements DialogInterface.OnClickListener {

    private final CartoonOrderVipFragment page;

    ConfirmNegativeListener(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.dismissDialog();
    }
}

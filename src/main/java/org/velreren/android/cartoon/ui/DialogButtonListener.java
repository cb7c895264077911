package org.velreren.android.cartoon.ui;

import android.content.DialogInterface;

/**
 * The confirm button of a VIP order page dialog: closes the dialog and hands the dialog's request
 * code to the page as its positive button (50: cancel the auto renew).
 */
class DialogButtonListener implements DialogInterface.OnClickListener {

    private final CartoonOrderVipFragment page;
    private final int requestCode;

    DialogButtonListener(CartoonOrderVipFragment page, int requestCode) {
        this.page = page;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.dismissDialog();
        page.onPositiveButtonClicked(requestCode);
    }
}

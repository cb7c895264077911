package org.velreren.android.cartoon.ui;

import android.content.DialogInterface;

/**
 * The auto-renew agreement dialog's end: the page lets the dialog go.
 */
class AgreementDismissListener implements DialogInterface.OnDismissListener {

    private final CartoonOrderVipFragment page;

    AgreementDismissListener(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        page.dismissDialog();
    }
}

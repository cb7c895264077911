package org.velreren.android.cartoon.ui;

import android.content.DialogInterface;

/**
 * The auto-renew agreement dialog's confirm button: the agreement is accepted and the order is paid.
 */
class AgreementConfirmListener implements DialogInterface.OnClickListener {

    private final CartoonOrderVipFragment page;

    AgreementConfirmListener(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.dismissDialog();
        page.submitPayment();
    }
}

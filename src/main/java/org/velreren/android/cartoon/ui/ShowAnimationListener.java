package org.velreren.android.cartoon.ui;

import android.content.DialogInterface;

/**
 * The renewal confirmation dialog's end: the page lets the dialog go.
 */
class ShowAnimationListener implements DialogInterface.OnDismissListener {

    private final CartoonOrderVipFragment page;

    ShowAnimationListener(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        page.dismissDialog();
    }
}

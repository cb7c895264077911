package com.iqiyi.pay.wallet.pwd.base;

import android.content.DialogInterface;

/**
 * The password flow's leave dialog, cancel: the dialog closes and the page stays.
 */
class ExitDialogNegativeListener implements DialogInterface.OnClickListener {

    private final WPayPwdBaseFragment fragment;

    ExitDialogNegativeListener(WPayPwdBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

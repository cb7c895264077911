package com.iqiyi.pay.wallet.pwd.base;

import android.content.DialogInterface;

/**
 * The password flow's leave dialog, confirm: the flow is given up and the page closes.
 */
class ExitDialogPositiveListener implements DialogInterface.OnClickListener {

    private final WPayPwdBaseFragment fragment;

    ExitDialogPositiveListener(WPayPwdBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.finishPage();
    }
}

package com.iqiyi.pay.wallet.pwd.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the password flow's leave dialog closes the dialog like its cancel button.
 */
class ExitDialogKeyListener implements DialogInterface.OnKeyListener {

    private final WPayPwdBaseFragment fragment;

    ExitDialogKeyListener(WPayPwdBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}

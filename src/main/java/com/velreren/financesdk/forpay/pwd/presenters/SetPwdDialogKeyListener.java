package com.velreren.financesdk.forpay.pwd.presenters;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the password-set dialog acts as its OK button.
 */
class SetPwdDialogKeyListener implements DialogInterface.OnKeyListener {
    private final WSetPwdPresenter presenter;
    private final String pwd;

    SetPwdDialogKeyListener(WSetPwdPresenter presenter, String pwd) {
        this.presenter = presenter;
        this.pwd = pwd;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            new SetPwdSuccessClickListener(presenter, pwd).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            return true;
        }
        return false;
    }
}

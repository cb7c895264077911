package com.velreren.financesdk.forpay.bankcard.presenters;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the card page's message dialog closes it like its OK button.
 */
class KeyListener implements DialogInterface.OnKeyListener {
    private final WUnbindBankCardPresenter presenter;

    KeyListener(WUnbindBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            presenter.dismissDialog();
            return true;
        }
        return false;
    }
}

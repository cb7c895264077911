package org.velreren.android.cartoon.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the auto-renew agreement dialog: closes the dialog.
 */
class AgreementKeyListener implements DialogInterface.OnKeyListener {

    private final CartoonOrderVipFragment page;

    AgreementKeyListener(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            page.dismissDialog();
            return true;
        }
        return false;
    }
}

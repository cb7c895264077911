package org.velreren.android.video.pay.order.views;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** The sign dialog: back closes it. */
class SignDialogKeyListener implements DialogInterface.OnKeyListener {

    private final VipOrderFragment page;

    SignDialogKeyListener(VipOrderFragment page) {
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

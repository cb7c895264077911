package org.velreren.android.video.pay.common.payviews;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** The back key on the older common pay page's expired-order dialog: closes the dialog (and with it the cashier). */
class ExpiredKeyListener implements DialogInterface.OnKeyListener {

    private final CommonPayFragment page;

    ExpiredKeyListener(CommonPayFragment page) {
        this.page = page;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        }
        return true;
    }
}

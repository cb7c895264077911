package org.velreren.android.video.pay.payviews;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the expired order's notice: closes the page with the pay failed, as its button does.
 */
class TicketsDialogKeyListener implements DialogInterface.OnKeyListener {

    private final TicketsNativePayFragment page;

    TicketsDialogKeyListener(TicketsNativePayFragment page) {
        this.page = page;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            page.dismissDialog();
            page.finishPayFail();
            return true;
        }
        return false;
    }
}

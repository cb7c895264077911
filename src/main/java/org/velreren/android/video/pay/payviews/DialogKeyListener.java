package org.velreren.android.video.pay.payviews;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** The VIP order page's dialog: back closes it. */
class DialogKeyListener implements DialogInterface.OnKeyListener {

    private final OrderVipFragment page;

    DialogKeyListener(OrderVipFragment page) {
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

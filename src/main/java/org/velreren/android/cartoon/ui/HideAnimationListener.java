package org.velreren.android.cartoon.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the renewal confirmation dialog: closes the dialog.
 */
class HideAnimationListener implements DialogInterface.OnKeyListener {

    private final CartoonOrderVipFragment page;

    HideAnimationListener(CartoonOrderVipFragment page) {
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

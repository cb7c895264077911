package com.iqiyi.pay.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key while the pay host's waiting box shows: the box closes and the page stays.
 */
class WaitingDialogKeyListener implements DialogInterface.OnKeyListener {

    private final PayBaseActivity activity;

    WaitingDialogKeyListener(PayBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            activity.dismissDialogs();
        }
        return true;
    }
}

package com.iqiyi.pay.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key while the pay host's colour loading box shows: the box closes; over a transparent box
 * (the page stays visible behind it) the back press also goes on to the page.
 */
class LoadingDialogKeyListener implements DialogInterface.OnKeyListener {

    private final PayBaseActivity activity;
    private final boolean isTransparent;

    LoadingDialogKeyListener(PayBaseActivity activity, boolean isTransparent) {
        this.activity = activity;
        this.isTransparent = isTransparent;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            activity.dismissDialogs();
            if (isTransparent) {
                activity.onBackPressed();
            }
        }
        return true;
    }
}

package org.velreren.android.video.pay.activitys;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key while a pay page's loading dialog shows: the key is taken by the dialog, and it closes
 * the dialog only when the page allowed that (canCancelByBack).
 */
class LoadingKeyListener implements DialogInterface.OnKeyListener {

    private final PayBaseActivity activity;
    private final boolean canCancelByBack;

    LoadingKeyListener(PayBaseActivity activity, boolean canCancelByBack) {
        this.activity = activity;
        this.canCancelByBack = canCancelByBack;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (canCancelByBack && event.getAction() == KeyEvent.ACTION_UP) {
            activity.dismissLoading();
        }
        return true;
    }
}

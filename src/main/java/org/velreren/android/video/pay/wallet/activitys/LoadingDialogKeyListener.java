package org.velreren.android.video.pay.wallet.activitys;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key while the phone binding page's loading dialog shows: the key is taken by the dialog,
 * and it closes the dialog only when the page allowed that (canBackDiss).
 */
class LoadingDialogKeyListener implements DialogInterface.OnKeyListener {

    private final WalletBindTelActivity activity;
    private final boolean canBackDiss;

    LoadingDialogKeyListener(WalletBindTelActivity activity, boolean canBackDiss) {
        this.activity = activity;
        this.canBackDiss = canBackDiss;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (canBackDiss && event.getAction() == KeyEvent.ACTION_UP) {
            activity.dismissLoadingDialog();
        }
        return true;
    }
}

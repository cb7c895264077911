package com.iqiyi.pay.base;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

/**
 * Back key on the pay host's certificate error dialog: counts as declining, so loading stops and
 * the dialog closes.
 */
class SslDialogKeyListener implements DialogInterface.OnKeyListener {

    private final PayBaseActivity activity;
    private final SslErrorHandler handler;

    SslDialogKeyListener(PayBaseActivity activity, SslErrorHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (handler != null) {
                handler.cancel();
            }
            dialog.dismiss();
        }
        return true;
    }
}

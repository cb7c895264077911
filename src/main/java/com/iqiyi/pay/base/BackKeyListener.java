package com.iqiyi.pay.base;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * "Continue" button of the pay host's certificate error dialog: the user chose to go on despite
 * the error, so the page keeps loading.
 */
class BackKeyListener implements DialogInterface.OnClickListener {

    private final PayBaseActivity activity;
    private final SslErrorHandler handler;

    BackKeyListener(PayBaseActivity activity, SslErrorHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (handler != null) {
            handler.proceed();
        }
        dialog.dismiss();
    }
}

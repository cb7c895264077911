package com.iqiyi.pay.base;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * "Cancel" button of the pay host's certificate error dialog: the user declined the page, so
 * loading stops.
 */
class SslCancelListener implements DialogInterface.OnClickListener {

    private final PayBaseActivity activity;
    private final SslErrorHandler handler;

    SslCancelListener(PayBaseActivity activity, SslErrorHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (handler != null) {
            handler.cancel();
        }
        dialog.dismiss();
    }
}

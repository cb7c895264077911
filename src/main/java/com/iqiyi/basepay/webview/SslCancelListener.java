package com.iqiyi.basepay.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Negative button of the certificate error dialog: the user declined the page, so loading stops.
 */
final class SslCancelListener implements DialogInterface.OnClickListener {
    private final SslErrorHandler handler;

    SslCancelListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}

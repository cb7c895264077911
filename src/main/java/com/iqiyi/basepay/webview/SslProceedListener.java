package com.iqiyi.basepay.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Positive button of the certificate error dialog: the user chose to go on despite the error, so the page keeps loading.
 */
final class SslProceedListener implements DialogInterface.OnClickListener {
    private final SslErrorHandler handler;

    SslProceedListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}

package com.iqiyi.basepay.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Certificate error dialog dismissed without a choice: treated as declining, so loading stops.
 */
final class SslDismissListener implements DialogInterface.OnCancelListener {
    private final SslErrorHandler handler;

    SslDismissListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        handler.cancel();
    }
}

package com.velreren.financesdk.forpay.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Listener of PayWebViewClient's certificate error dialog. The certificate error dialog was dismissed without a choice: loading stops, as on decline.
 */
final class SslCancelOnCancelListener implements DialogInterface.OnCancelListener {
    private final PayWebViewClient client;
    private final SslErrorHandler handler;

    SslCancelOnCancelListener(PayWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        handler.cancel();
    }
}

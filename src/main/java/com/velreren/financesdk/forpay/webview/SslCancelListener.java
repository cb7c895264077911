package com.velreren.financesdk.forpay.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Button of PayWebViewClient's certificate error dialog. The user declined the page with the certificate error: loading stops.
 */
final class SslCancelListener implements DialogInterface.OnClickListener {
    private final PayWebViewClient client;
    private final SslErrorHandler handler;

    SslCancelListener(PayWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}

package com.velreren.financesdk.forpay.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Button of PayWebViewClient's certificate error dialog. The user chose to go on despite the certificate error: the page keeps loading.
 */
final class SslProceedListener implements DialogInterface.OnClickListener {
    private final PayWebViewClient client;
    private final SslErrorHandler handler;

    SslProceedListener(PayWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}

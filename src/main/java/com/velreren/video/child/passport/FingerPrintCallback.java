package com.velreren.video.child.passport;

import java.lang.ref.WeakReference;

import callback6.ActionCallback;
import logging.DebugLog;

/**
 * Answer of the fingerprint module to the passport client's device-fingerprint request (type
 * 104). The module keeps the fingerprint itself; the answer is only logged, under the client's
 * name while the client is still around.
 */
class FingerPrintCallback implements ActionCallback {

    private final WeakReference<CartoonPassportClient> clientRef;

    FingerPrintCallback(CartoonPassportClient client) {
        this.clientRef = new WeakReference<>(client);
    }

    @Override
    public void onSuccess(String s) {
        DebugLog.d(tag(), "[FingerPrint] getFingerPrint success!");
    }

    @Override
    public void onFailed(String e) {
        DebugLog.d(tag(), "[FingerPrint] getFingerPrint failed: " + e);
    }

    private String tag() {
        CartoonPassportClient client = clientRef.get();
        return client != null ? client.getClass().getSimpleName() : "CartoonPassportClient";
    }
}

package org.velreren.android.video.pay.views;

import android.content.DialogInterface;

/**
 * When the pay dialog goes away, its countdown stops.
 */
class DismissListener implements DialogInterface.OnDismissListener {

    private final PayDialog$Builder builder;

    DismissListener(PayDialog$Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        builder.cancelTimer();
    }
}

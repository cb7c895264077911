package org.velreren.android.video.pay.views;

import android.content.DialogInterface;

/**
 * When the pay dialog shows, its countdown starts (one tick a second from the builder's initial
 * value) if the builder has a countdown duration.
 */
class ShowListener implements DialogInterface.OnShowListener {

    private final PayDialog$Builder builder;

    ShowListener(PayDialog$Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (builder.getDuration() > 0) {
            builder.startTimer(1000, 1000, builder.getInitialValue());
        }
    }
}

package org.velreren.android.video.pay.views;

import android.content.DialogInterface;
import android.view.View;

/**
 * Click on the pay dialog's negative button: the builder's negative listener is told, with the
 * dialog and BUTTON_NEGATIVE, as an AlertDialog button would.
 */
class NegativeClickListener implements View.OnClickListener {

    private final PayDialog$Builder builder;

    NegativeClickListener(PayDialog$Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}

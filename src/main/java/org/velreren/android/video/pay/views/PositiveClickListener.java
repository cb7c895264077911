package org.velreren.android.video.pay.views;

import android.content.DialogInterface;
import android.view.View;

/**
 * Click on the pay dialog's positive button: the builder's positive listener is told, with the
 * dialog and BUTTON_POSITIVE, as an AlertDialog button would.
 */
class PositiveClickListener implements View.OnClickListener {

    private final PayDialog$Builder builder;

    PositiveClickListener(PayDialog$Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}

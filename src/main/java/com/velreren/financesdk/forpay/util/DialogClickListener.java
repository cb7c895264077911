package com.velreren.financesdk.forpay.util;

import android.view.View;

import com.velreren.financesdk.forpay.base.dialog.PayDialog;

/**
 * The "known" button of {@link WDialogUtils#showSecurityNoticeDialog}: closes the notice dialog,
 * then tells the caller's callback (when there is one).
 */
class DialogClickListener implements View.OnClickListener {

    private final WDialogUtils.IKnownCallback callback;
    private final PayDialog dialog;

    DialogClickListener(WDialogUtils.IKnownCallback callback, PayDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onClick();
        }
    }
}

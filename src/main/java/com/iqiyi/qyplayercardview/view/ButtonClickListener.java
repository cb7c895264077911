package com.iqiyi.qyplayercardview.view;

import android.view.View;

/**
 * The click on one of a BaseConfirmDialog's buttons (index in its label array): every button
 * closes the dialog, which then tells its DismissListener.
 */
final class ButtonClickListener implements View.OnClickListener {
    private final BaseConfirmDialog dialog;
    final int index;

    ButtonClickListener(BaseConfirmDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

package org.velreren.basecard.common.video.layer;

import android.view.View;

/**
 * The buy dialog's confirm: closes the dialog and buys the video for the view that opened it.
 */
class ConfirmClickListener implements View.OnClickListener {
    private final CardVideoBuyInfoLayer layer;
    private final View source;

    ConfirmClickListener(CardVideoBuyInfoLayer layer, View source) {
        this.layer = layer;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        if (layer.buyDialog != null && layer.buyDialog.isShowing()) {
            layer.buyDialog.dismiss();
        }
        layer.onBuyVideoClick(source);
    }
}

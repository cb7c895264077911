package org.velreren.basecard.common.video.layer;

import android.view.View;

/**
 * The buy dialog's cancel: closes the dialog.
 */
class BackKeyListener implements View.OnClickListener {
    private final CardVideoBuyInfoLayer layer;

    BackKeyListener(CardVideoBuyInfoLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        if (layer.buyDialog != null && layer.buyDialog.isShowing()) {
            layer.buyDialog.dismiss();
        }
    }
}

package org.velreren.basecard.common.video.layer;

import android.app.Dialog;
import android.view.View;

/**
 * The coupon dialog's buttons: both close the dialog; confirm also uses a coupon for the view
 * that opened it.
 */
class ConsumeClickListener implements View.OnClickListener {
    private final CardVideoBuyInfoLayer layer;
    private final Dialog dialog;
    private final View source;

    ConsumeClickListener(CardVideoBuyInfoLayer layer, Dialog dialog, View source) {
        this.layer = layer;
        this.dialog = dialog;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (v.getId() == layer.resourceTool.getResourceIdForID("buyinfo_confirm")) {
            layer.pingback2UseCoupon(source);
        }
    }
}

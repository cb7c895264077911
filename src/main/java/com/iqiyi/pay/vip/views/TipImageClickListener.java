package com.iqiyi.pay.vip.views;

import android.view.View;

import com.iqiyi.pay.vip.models.ResourceLocationGroup;

/** Click on a tip label image page: reports the item's text and link to the view's listener. */
class TipImageClickListener implements View.OnClickListener {
    private final VipTipLabelView labelView;
    private final ResourceLocationGroup item;

    TipImageClickListener(VipTipLabelView labelView, ResourceLocationGroup item) {
        this.labelView = labelView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        labelView.dispatchClick(item.text, item.redirectUrl);
    }
}

package org.velreren.android.video.pay.order.adapters;

import android.view.View;

/**
 * Click on a product row of VipOrderInfoApdater: the adapter selects the row's product.
 */
class ItemClickListener implements View.OnClickListener {

    private final VipOrderInfoApdater adapter;

    ItemClickListener(VipOrderInfoApdater adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handleClick(v);
    }
}

package org.velreren.android.video.pay.order.views;

import android.view.View;

import org.velreren.android.video.pay.order.modles.VipOrderInfo;

/** The VIP order page's "more pay types" row: unfolds the folded pay types for this product. */
class MorePayTypesClickListener implements View.OnClickListener {

    private final VipOrderFragment page;
    private final View list;
    private final View moreRow;
    private final VipOrderInfo product;

    MorePayTypesClickListener(VipOrderFragment page, View list, View moreRow, VipOrderInfo product) {
        this.page = page;
        this.list = list;
        this.moreRow = moreRow;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        list.setVisibility(View.VISIBLE);
        moreRow.setVisibility(View.GONE);
        product.expanded = true;
        page.syncProductStatus(product);
    }
}

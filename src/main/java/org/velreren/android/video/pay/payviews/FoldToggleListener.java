package org.velreren.android.video.pay.payviews;

import android.view.View;

import org.velreren.android.video.pay.models.PayProduct;

/** The VIP order page's "more pay types" row: unfolds the folded pay types for this product. */
class FoldToggleListener implements View.OnClickListener {

    private final OrderVipFragment page;
    private final View foldedLayout;
    private final View moreRow;
    private final PayProduct product;

    FoldToggleListener(OrderVipFragment page, View foldedLayout, View moreRow, PayProduct product) {
        this.page = page;
        this.foldedLayout = foldedLayout;
        this.moreRow = moreRow;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        foldedLayout.setVisibility(View.VISIBLE);
        moreRow.setVisibility(View.GONE);
        product.expanded = true;
        page.syncProductState(product);
    }
}

package org.velreren.android.cartoon.ui;

import android.view.View;

import org.velreren.android.video.pay.models.PayProduct;
import org.velreren.android.video.pay.models.OrderItem;

/**
 * A pay type row: chooses that pay type for the plan (the row's tag is its OrderItem).
 */
class PayTypeClickListener implements View.OnClickListener {

    private final CartoonOrderVipFragment page;
    private final PayProduct plan;

    PayTypeClickListener(CartoonOrderVipFragment page, PayProduct plan) {
        this.page = page;
        this.plan = plan;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof OrderItem) {
            OrderItem item = (OrderItem) v.getTag();
            page.setSelectedProduct(item);
            page.highlightPayType(item.payType);
            page.bindAutoRenewBoxes(item, false, plan.autoRenew);
            page.updatePayButton(item);
        }
    }
}

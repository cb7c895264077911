package org.velreren.android.video.pay.payviews;

import android.view.View;
import org.velreren.android.video.pay.models.OrderItem;

/**
 * A pay method row of the order pay page: chooses that pay method (the row's tag is its OrderItem).
 */
class OnPayMethodClickListener implements View.OnClickListener {

    private final OrderPayFragment page;

    OnPayMethodClickListener(OrderPayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof OrderItem) {
            OrderItem item = (OrderItem) v.getTag();
            page.payButton.setTag(item);
            page.readSelectedTag();
            page.selectIconByTag(item.payType);
            page.updateMethodBoxes(item, false);
        }
    }
}

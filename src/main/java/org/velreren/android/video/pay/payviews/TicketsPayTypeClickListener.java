package org.velreren.android.video.pay.payviews;

import android.view.View;
import org.velreren.android.video.pay.models.OrderItem;

/**
 * A pay type row of the ticket order: chooses that pay type (the row's tag is its OrderItem).
 */
class TicketsPayTypeClickListener implements View.OnClickListener {

    private final TicketsNativePayFragment page;

    TicketsPayTypeClickListener(TicketsNativePayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof OrderItem) {
            OrderItem item = (OrderItem) v.getTag();
            page.payButton.setTag(item);
            page.selectByTag(item.payType);
        }
    }
}

package org.velreren.android.cartoon.ui;

import java.util.Comparator;
import org.velreren.android.video.pay.models.OrderItem;

/**
 * Orders a plan's pay types by their index in the server's list.
 */
class PayTypeComparator implements Comparator<OrderItem> {

    private final CartoonOrderVipFragment page;

    PayTypeComparator(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public int compare(OrderItem a, OrderItem b) {
        return Integer.compare(a.ownerIndexId, b.ownerIndexId);
    }
}

package org.velreren.android.video.pay.payviews;

import java.util.Comparator;

import org.velreren.android.video.pay.models.OrderItem;

/** The VIP order page's pay types in their server order (ownerIndexId). */
class OrderItemComparator implements Comparator<OrderItem> {

    private final OrderVipFragment page;

    OrderItemComparator(OrderVipFragment page) {
        this.page = page;
    }

    @Override
    public int compare(OrderItem a, OrderItem b) {
        return Integer.compare(a.ownerIndexId, b.ownerIndexId);
    }
}

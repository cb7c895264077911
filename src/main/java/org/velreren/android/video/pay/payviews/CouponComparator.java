package org.velreren.android.video.pay.payviews;

import java.util.Comparator;
import org.velreren.android.video.pay.models.OrderItem;

/**
 * Orders the order's pay methods by their index in the server's list.
 */
class CouponComparator implements Comparator<OrderItem> {

    private final OrderPayFragment page;

    CouponComparator(OrderPayFragment page) {
        this.page = page;
    }

    @Override
    public int compare(OrderItem a, OrderItem b) {
        return Integer.compare(a.ownerIndexId, b.ownerIndexId);
    }
}

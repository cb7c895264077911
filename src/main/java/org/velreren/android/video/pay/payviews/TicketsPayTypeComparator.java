package org.velreren.android.video.pay.payviews;

import java.util.Comparator;
import org.velreren.android.video.pay.models.OrderItem;

/**
 * Orders the ticket order's pay types by their index in the server's list.
 */
class TicketsPayTypeComparator implements Comparator<OrderItem> {

    private final TicketsNativePayFragment page;

    TicketsPayTypeComparator(TicketsNativePayFragment page) {
        this.page = page;
    }

    @Override
    public int compare(OrderItem a, OrderItem b) {
        return Integer.compare(a.ownerIndexId, b.ownerIndexId);
    }
}

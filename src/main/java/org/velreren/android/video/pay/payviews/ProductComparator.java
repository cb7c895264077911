package org.velreren.android.video.pay.payviews;

import java.util.Comparator;

import org.velreren.android.video.pay.models.PayProduct;

/** The VIP order page's products by amount (months). */
class ProductComparator implements Comparator<PayProduct> {

    private final OrderVipFragment page;

    ProductComparator(OrderVipFragment page) {
        this.page = page;
    }

    @Override
    public int compare(PayProduct a, PayProduct b) {
        return Integer.compare(a.amount, b.amount);
    }
}

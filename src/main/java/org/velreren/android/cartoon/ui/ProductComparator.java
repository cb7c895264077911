package org.velreren.android.cartoon.ui;

import java.util.Comparator;
import org.velreren.android.video.pay.models.PayProduct;

/**
 * Orders the plans by their amount (the number of units bought), the shortest first.
 */
class ProductComparator implements Comparator<PayProduct> {

    private final CartoonOrderVipFragment page;

    ProductComparator(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public int compare(PayProduct a, PayProduct b) {
        return Integer.compare(a.amount, b.amount);
    }
}

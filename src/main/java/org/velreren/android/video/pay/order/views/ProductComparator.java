package org.velreren.android.video.pay.order.views;

import java.util.Comparator;

import org.velreren.android.video.pay.order.modles.VipOrderInfo;

/** The VIP order page's products by amount (months). */
class ProductComparator implements Comparator<VipOrderInfo> {

    private final VipOrderFragment page;

    ProductComparator(VipOrderFragment page) {
        this.page = page;
    }

    @Override
    public int compare(VipOrderInfo a, VipOrderInfo b) {
        return Integer.compare(a.amount, b.amount);
    }
}

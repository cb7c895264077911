package org.velreren.android.video.pay.order.views;

import java.util.Comparator;

import org.velreren.android.video.pay.order.modles.PayTypeInfo;

/** The VIP order page's pay types in their server order (ownerIndexId). */
class PayTypeComparator implements Comparator<PayTypeInfo> {

    private final VipOrderFragment page;

    PayTypeComparator(VipOrderFragment page) {
        this.page = page;
    }

    @Override
    public int compare(PayTypeInfo a, PayTypeInfo b) {
        return Integer.compare(a.ownerIndexId, b.ownerIndexId);
    }
}

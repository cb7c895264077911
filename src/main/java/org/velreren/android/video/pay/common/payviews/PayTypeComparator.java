package org.velreren.android.video.pay.common.payviews;

import java.util.Comparator;

import org.velreren.android.video.pay.common.models.PayType;

/** The older common pay page's pay types in their server order (sort). */
class PayTypeComparator implements Comparator<PayType> {

    private final CommonPayFragment page;

    PayTypeComparator(CommonPayFragment page) {
        this.page = page;
    }

    @Override
    public int compare(PayType a, PayType b) {
        return Integer.compare(a.sort, b.sort);
    }
}

package org.velreren.android.video.pay.payviews;

import java.util.Comparator;

import org.velreren.android.video.pay.common.models.ChannelItem;

/** The Qidou pay page's channels in their server order. */
class PayMethodComparator implements Comparator<ChannelItem> {

    private final QiDouPayFragment page;

    PayMethodComparator(QiDouPayFragment page) {
        this.page = page;
    }

    @Override
    public int compare(ChannelItem a, ChannelItem b) {
        return Integer.compare(a.sort, b.sort);
    }
}

package org.velreren.android.video.pay.common.payviews;

import java.util.Comparator;

import org.velreren.android.video.pay.common.models.ChannelItem;

/** The recharge pages' pay channels in their server order (sort). */
class OptionComparator implements Comparator<ChannelItem> {

    private final QiDouRechargeFragment page;

    OptionComparator(QiDouRechargeFragment page) {
        this.page = page;
    }

    @Override
    public int compare(ChannelItem a, ChannelItem b) {
        return Integer.compare(a.sort, b.sort);
    }
}

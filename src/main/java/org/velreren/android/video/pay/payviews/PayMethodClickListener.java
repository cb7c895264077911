package org.velreren.android.video.pay.payviews;

import android.view.View;

import org.velreren.android.video.pay.common.models.ChannelItem;

/** The Qidou pay page's channel row: that channel is chosen and checked. */
class PayMethodClickListener implements View.OnClickListener {

    private final QiDouPayFragment page;

    PayMethodClickListener(QiDouPayFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ChannelItem) {
            ChannelItem channel = (ChannelItem) v.getTag();
            page.selectMethod(channel);
            page.refreshCheckIcons(channel.payType);
        }
    }
}

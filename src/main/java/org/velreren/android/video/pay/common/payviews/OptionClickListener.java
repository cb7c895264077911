package org.velreren.android.video.pay.common.payviews;

import android.view.View;

import org.velreren.android.video.pay.common.models.ChannelItem;

/** A pay channel row of the recharge pages: chosen, with its check mark. */
class OptionClickListener implements View.OnClickListener {

    private final QiDouRechargeFragment page;

    OptionClickListener(QiDouRechargeFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ChannelItem) {
            ChannelItem item = (ChannelItem) v.getTag();
            page.highlightIcon(item.payType);
            page.setSelectedOption(item);
        }
    }
}

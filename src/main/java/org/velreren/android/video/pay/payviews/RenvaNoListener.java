package org.velreren.android.video.pay.payviews;

import android.view.View;

/** The VIP order page's monthly (auto-renew) management link. */
class RenvaNoListener implements View.OnClickListener {

    private final OrderVipFragment page;

    RenvaNoListener(OrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openMonthlyManager();
    }
}

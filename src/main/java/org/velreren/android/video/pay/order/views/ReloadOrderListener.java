package org.velreren.android.video.pay.order.views;

import android.view.View;

/** The VIP order page's reload button after a failed order request. */
class ReloadOrderListener implements View.OnClickListener {

    private final VipOrderFragment page;

    ReloadOrderListener(VipOrderFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.loadOrder(page.getCouponKey(), "yes");
    }
}

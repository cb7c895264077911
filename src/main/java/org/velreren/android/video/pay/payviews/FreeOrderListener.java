package org.velreren.android.video.pay.payviews;

import android.view.View;

/** The VIP order page's free-order text: submits the free pay type. */
class FreeOrderListener implements View.OnClickListener {

    private final OrderVipFragment page;

    FreeOrderListener(OrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.submitPayment();
    }
}

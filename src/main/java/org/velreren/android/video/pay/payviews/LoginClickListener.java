package org.velreren.android.video.pay.payviews;

import android.view.View;

/** The VIP order page's user row when logged out: the account page, its result (1060) reloads the order. */
class LoginClickListener implements View.OnClickListener {

    private final OrderVipFragment page;

    LoginClickListener(OrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openCashier("card1", "mc_login", 1060);
    }
}

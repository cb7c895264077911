package org.velreren.android.video.pay.order.views;

import android.view.View;

/** The VIP order page's VIP card when logged out: the account page, its result (1060) reloads the order. */
class LoginClickListener implements View.OnClickListener {

    private final VipOrderFragment page;

    LoginClickListener(VipOrderFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.startCashier("card1", "mc_login", 1060);
    }
}

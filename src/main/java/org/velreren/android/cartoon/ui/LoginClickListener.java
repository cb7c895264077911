package org.velreren.android.cartoon.ui;

import android.view.View;

/**
 * The VIP order page's user name when nobody is signed in: opens the sign-in page.
 */
class LoginClickListener implements View.OnClickListener {

    private final CartoonOrderVipFragment page;

    LoginClickListener(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.startLoginPay("card1", "mc_login", 1060);
    }
}

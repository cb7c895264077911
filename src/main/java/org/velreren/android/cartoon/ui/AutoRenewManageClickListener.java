package org.velreren.android.cartoon.ui;

import android.view.View;

/**
 * The VIP order page's auto-renew management link: opens the auto-renew management page.
 */
class AutoRenewManageClickListener implements View.OnClickListener {

    private final CartoonOrderVipFragment page;

    AutoRenewManageClickListener(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openMonthlyManager();
    }
}

package org.velreren.android.video.pay.payviews;

import android.widget.CompoundButton;

/** The VIP order page's auto-renew check box: the choice goes to the chosen pay type. */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final OrderVipFragment page;

    CheckChangeListener(OrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        page.setAutoRenewChecked(isChecked);
    }
}

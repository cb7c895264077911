package org.velreren.android.video.pay.order.views;

import android.widget.CompoundButton;

/** The VIP order page's auto-renew check box: the choice goes to the chosen pay type. */
class AutoRenewCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final VipOrderFragment page;

    AutoRenewCheckedListener(VipOrderFragment page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        page.setSelectedChecked(isChecked);
    }
}

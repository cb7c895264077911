package org.velreren.android.cartoon.ui;

import android.widget.CompoundButton;

/**
 * The auto-renew box of the chosen pay type: keeps the choice on the pay type.
 */
class AutoRenewCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final CartoonOrderVipFragment page;

    AutoRenewCheckedListener(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        page.applyAutoRenew(isChecked);
    }
}

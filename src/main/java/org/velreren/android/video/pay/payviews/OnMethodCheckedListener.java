package org.velreren.android.video.pay.payviews;

import android.widget.CompoundButton;

/**
 * The remember box of the chosen pay method: keeps the choice on the pay method.
 */
class OnMethodCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final OrderPayFragment page;

    OnMethodCheckedListener(OrderPayFragment page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        page.setSelectedChecked(isChecked);
    }
}

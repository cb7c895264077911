package org.velreren.android.video.pay.common.payviews;

import android.widget.CompoundButton;

/** The option box of the chosen pay type on the older common pay page: kept on that pay type. */
class PayTypeCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final CommonPayFragment page;

    PayTypeCheckListener(CommonPayFragment page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        page.updateSelectedState(isChecked);
    }
}

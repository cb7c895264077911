package org.velreren.android.video.pay.common.payviews;

import android.view.View;

/** The recharge pages' title back button: back, as the back key. */
class HelpClickListener implements View.OnClickListener {

    private final QiDouRechargeFragment page;

    HelpClickListener(QiDouRechargeFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.getActivity() != null) {
            page.getActivity().onBackPressed();
        }
    }
}

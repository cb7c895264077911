package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The auto-renew row of the pay result page
 */
class AutoRenewItemClickListener implements View.OnClickListener {

    private final PayResultFragment page;

    AutoRenewItemClickListener(PayResultFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openAutoRenew();
    }
}

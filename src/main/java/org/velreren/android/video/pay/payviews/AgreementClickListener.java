package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The bind agreement link of the pay result page
 */
class AgreementClickListener implements View.OnClickListener {

    private final PayResultFragment page;

    AgreementClickListener(PayResultFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.jumpToUserBind();
    }
}

package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The complete button of the pay result page's account layout
 */
class SpecialActionClickListener implements View.OnClickListener {

    private final PayResultFragment page;

    SpecialActionClickListener(PayResultFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.handleCallbackUri();
    }
}

package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The title bar's back button on the pay result page
 */
class ResultHeaderClickListener implements View.OnClickListener {

    private final PayResultFragment page;

    ResultHeaderClickListener(PayResultFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.handleCallbackUri();
    }
}

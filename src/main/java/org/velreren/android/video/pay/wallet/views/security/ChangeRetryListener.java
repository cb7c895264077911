package org.velreren.android.video.pay.wallet.views.security;

import android.view.View;

/** The wallet balance page's retry button: loads the balance again. */
class ChangeRetryListener implements View.OnClickListener {

    private final WMyChangeFragment page;

    ChangeRetryListener(WMyChangeFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.loadData();
    }
}

package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The title bar's back button on the Baidu wallet pay page: it leaves the page.
 */
class BaiFuBaoHeaderClickListener implements View.OnClickListener {

    private final PhonePayBaiFuBao page;

    BaiFuBaoHeaderClickListener(PhonePayBaiFuBao page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.closeActivity();
    }
}

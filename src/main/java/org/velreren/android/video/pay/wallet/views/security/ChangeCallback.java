package org.velreren.android.video.pay.wallet.views.security;

import org.velreren.android.video.pay.request.IPayRequestCallback;

/** The wallet balance page's answers, handed to the page. */
class ChangeCallback implements IPayRequestCallback {

    private final WMyChangeFragment page;

    ChangeCallback(WMyChangeFragment page) {
        this.page = page;
    }

    @Override
    public void onResult(Object response) {
        if (page.isAdded()) {
            page.handlePayResult(response);
        }
    }
}

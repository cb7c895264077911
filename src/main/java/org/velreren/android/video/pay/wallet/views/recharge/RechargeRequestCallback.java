package org.velreren.android.video.pay.wallet.views.recharge;

import org.velreren.android.video.pay.request.IPayRequestCallback;

/** The wallet recharge page's channel answer: without one, its error and the retry view. */
class RechargeRequestCallback implements IPayRequestCallback {

    private final WalletRechargeFragment page;

    RechargeRequestCallback(WalletRechargeFragment page) {
        this.page = page;
    }

    @Override
    public void onResult(Object response) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        if (response == null) {
            page.handlePayResult(null);
            page.loadChannels();
        }
    }
}

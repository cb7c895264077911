package org.velreren.android.video.pay.wallet.views.security;

import org.velreren.android.video.pay.request.IPayRequestCallback;
import org.velreren.android.video.pay.wallet.models.WalletInfo;

/** The wallet home's answers: a wallet answer is kept for its entries; none shows the retry view. */
class WalletCallback implements IPayRequestCallback {

    private final WMyWalletFragment page;

    WalletCallback(WMyWalletFragment page) {
        this.page = page;
    }

    @Override
    public void onResult(Object response) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        WalletInfo info = response instanceof String ? WalletInfo.parse((String) response) : null;
        if (info != null) {
            page.walletInfo = info;
        } else {
            page.loadWalletInfo();
        }
    }
}

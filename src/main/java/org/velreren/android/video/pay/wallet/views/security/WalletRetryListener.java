package org.velreren.android.video.pay.wallet.views.security;

import android.view.View;

/** The wallet home's retry button: loads the wallet again. */
class WalletRetryListener implements View.OnClickListener {

    private final WMyWalletFragment page;

    WalletRetryListener(WMyWalletFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.refreshData();
    }
}

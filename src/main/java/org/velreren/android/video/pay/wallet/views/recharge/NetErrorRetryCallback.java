package org.velreren.android.video.pay.wallet.views.recharge;

import android.view.View;

/** The wallet recharge page's retry button: asks for the recharge channels again. */
class NetErrorRetryCallback implements View.OnClickListener {

    private final WalletRechargeFragment page;

    NetErrorRetryCallback(WalletRechargeFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.startPayment("huiyuan");
    }
}

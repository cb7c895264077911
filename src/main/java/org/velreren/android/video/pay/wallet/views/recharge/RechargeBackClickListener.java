package org.velreren.android.video.pay.wallet.views.recharge;

import android.view.View;

/** The wallet recharge page's header: back, as the page's back key. */
class RechargeBackClickListener implements View.OnClickListener {

    private final WalletRechargeFragment page;

    RechargeBackClickListener(WalletRechargeFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.getActivity() != null) {
            page.getActivity().onBackPressed();
        }
    }
}

package org.velreren.android.video.pay.wallet.views.recharge;

import android.view.View;

/**
 * The recharge result page's header's back: a click closes the page's activity.
 */
final class ResultBackClickListener implements View.OnClickListener {
    private final WalletRechargeResultFragment fragment;

    ResultBackClickListener(WalletRechargeResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeActivity2();
    }
}

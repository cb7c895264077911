package org.velreren.android.video.pay.wallet.views.recharge;

import android.view.View;

/**
 * The recharge result page's footer's done button: a click closes the page's activity.
 */
final class ResultDoneClickListener implements View.OnClickListener {
    private final WalletRechargeResultFragment fragment;

    ResultDoneClickListener(WalletRechargeResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeActivity2();
    }
}

package com.iqiyi.pay.vip.views;

import android.view.View;

/**
 * Click on the auto-renew row's icon area: tells the view's listener, when one is set.
 */
class RenewLayoutClickListener implements View.OnClickListener {
    private final VipAutoRenewView renewView;

    RenewLayoutClickListener(VipAutoRenewView renewView) {
        this.renewView = renewView;
    }

    @Override
    public void onClick(View v) {
        if (renewView.listener != null) {
            renewView.listener.onIconClick();
        }
    }
}

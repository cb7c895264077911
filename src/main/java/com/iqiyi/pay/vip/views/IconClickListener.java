package com.iqiyi.pay.vip.views;

import android.view.View;

/**
 * Click on the auto-renew row's close button: tells the view's listener, when one is set.
 */
class IconClickListener implements View.OnClickListener {
    private final VipAutoRenewView renewView;

    IconClickListener(VipAutoRenewView renewView) {
        this.renewView = renewView;
    }

    @Override
    public void onClick(View v) {
        if (renewView.listener != null) {
            renewView.listener.onCloseClick();
        }
    }
}

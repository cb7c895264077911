package com.iqiyi.pay.vip.views;

import android.view.View;

/**
 * Click on the title bar's action area (the closing button on the right, shown by showAction):
 * tells the bar's listener to close, when one is set.
 */
class TitleActionClickListener implements View.OnClickListener {
    private final VipTitleBar titleBar;

    TitleActionClickListener(VipTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        if (titleBar.listener != null) {
            titleBar.listener.onCloseClick();
        }
    }
}

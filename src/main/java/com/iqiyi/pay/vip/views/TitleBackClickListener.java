package com.iqiyi.pay.vip.views;

import android.view.View;

/**
 * Click on the title bar's back area: tells the bar's listener, when one is set.
 */
class TitleBackClickListener implements View.OnClickListener {
    private final VipTitleBar titleBar;

    TitleBackClickListener(VipTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        if (titleBar.listener != null) {
            titleBar.listener.onBackClick();
        }
    }
}

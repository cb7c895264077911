package com.iqiyi.pay.vip.views;

import android.view.View;

import com.iqiyi.pay.vip.models.Location;

/**
 * Click on the title bar's location label: hands the location's url to the bar's listener, when
 * one is set.
 */
class TitleLocationClickListener implements View.OnClickListener {
    private final VipTitleBar titleBar;
    private final Location location;

    TitleLocationClickListener(VipTitleBar titleBar, Location location) {
        this.titleBar = titleBar;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        if (titleBar.listener != null) {
            titleBar.listener.onActionClick(location.url);
        }
    }
}

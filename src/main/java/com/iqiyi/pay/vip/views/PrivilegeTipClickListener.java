package com.iqiyi.pay.vip.views;

import android.view.View;

import com.iqiyi.pay.vip.models.Location;

/**
 * Click on the privilege section's right-hand tip: hands the tip's location and the section title
 * to the view's header listener, when one is set.
 */
class PrivilegeTipClickListener implements View.OnClickListener {
    private final VipPrivilegeView privilegeView;
    private final Location location;
    private final String title;

    PrivilegeTipClickListener(VipPrivilegeView privilegeView, Location location, String title) {
        this.privilegeView = privilegeView;
        this.location = location;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        if (privilegeView.listener != null) {
            privilegeView.listener.onHeaderClick(location, title);
        }
    }
}

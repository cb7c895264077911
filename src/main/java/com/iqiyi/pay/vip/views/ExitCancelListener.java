package com.iqiyi.pay.vip.views;

import android.view.View;

import com.iqiyi.pay.vip.models.Location;


/**
 * The extra link of VipAgreeView: a tap opens its location.
 */
class ExitCancelListener implements View.OnClickListener {

    private final VipAgreeView view;
    private final Location supp;

    ExitCancelListener(VipAgreeView view, Location supp) {
        this.view = view;
        this.supp = supp;
    }

    @Override
    public void onClick(View v) {
        LocationHelper.onLocationClicked(view.getContext(), supp);
    }
}

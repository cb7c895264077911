package com.iqiyi.pay.vip.views;

import android.view.View;

import com.iqiyi.pay.vip.models.Location;

import java.util.List;

/**
 * The first agreement link of VipAgreeView: a tap opens the first location of the list.
 */
class ModifyIconCallback implements View.OnClickListener {

    private final VipAgreeView view;
    private final List<Location> links;

    ModifyIconCallback(VipAgreeView view, List<Location> links) {
        this.view = view;
        this.links = links;
    }

    @Override
    public void onClick(View v) {
        LocationHelper.onLocationClicked(view.getContext(), links.get(0));
    }
}

package com.iqiyi.vipcashier.adapter;

import android.view.View;

import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.vipcashier.jump.JumpParams;
import com.iqiyi.vipcashier.jump.PageJumper;

/** A privilege row of the mixed product list was clicked: opens the row's url in the pay web view. */
class ProductClickListener implements View.OnClickListener {
    private final MixProductPrivilegeAdapter adapter;
    private final Location location;

    ProductClickListener(MixProductPrivilegeAdapter adapter, Location location) {
        this.adapter = adapter;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        JumpParams params = new JumpParams();
        params.url = location.url;
        PageJumper.jump(adapter.context, PageJumper.TYPE_WEB, params);
    }
}

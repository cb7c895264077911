package com.iqiyi.pay.vip.views;

import android.view.View;

import com.iqiyi.pay.vip.models.Location;

/**
 * Click on one privilege grid item: hands the item's location and position to the adapter's
 * listener, when one is set.
 */
class ScoreListenerImpl implements View.OnClickListener {
    private final VipPriviledgeAdapter adapter;
    private final Location location;
    private final int position;

    ScoreListenerImpl(VipPriviledgeAdapter adapter, Location location, int position) {
        this.adapter = adapter;
        this.location = location;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(location, position);
        }
    }
}

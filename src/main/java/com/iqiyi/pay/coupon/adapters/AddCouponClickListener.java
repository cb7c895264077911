package com.iqiyi.pay.coupon.adapters;

import android.view.View;

/**
 * The add-coupon row of the coupon list: opens the page's coupon exchange dialog.
 */
class AddCouponClickListener implements View.OnClickListener {
    private final VipCouponListAdapter.AddCouponHolder holder;
    private final VipCouponListAdapter adapter;

    AddCouponClickListener(VipCouponListAdapter.AddCouponHolder holder, VipCouponListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showExchangeDialog();
    }
}

package com.iqiyi.pay.coupon.adapters;

import android.view.View;

import com.iqiyi.pay.coupon.activities.VipCouponListActivity;
import com.iqiyi.pay.coupon.models.VipCouponInfo;

/**
 * A coupon row of the coupon list: a frozen (locked) coupon opens the list page's unlock popup
 * (the row's context is that page) for its key;
 * any other coupon toggles its selection.
 */
class NegativeClickListener implements View.OnClickListener {
    private final VipCouponListAdapter.CouponItemHolder holder;
    private final VipCouponInfo info;
    private final int position;

    NegativeClickListener(VipCouponListAdapter.CouponItemHolder holder, VipCouponInfo info, int position) {
        this.holder = holder;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (info.isFrozen()) {
            if (v.getContext() instanceof VipCouponListActivity) {
                ((VipCouponListActivity) v.getContext()).showUnlockPopup(info.key);
            }
        } else {
            holder.toggleSelect(info.key, position);
        }
    }
}

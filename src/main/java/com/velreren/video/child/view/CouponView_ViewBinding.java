package com.velreren.video.child.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class CouponView_ViewBinding implements Unbinder {
  private CouponView target;

  /**
   * Binds seven coupon views; every lookup is required, so a layout missing any id fails at bind
   * time.
   */
  public CouponView_ViewBinding(CouponView target, View source) {
    this.target = target;

    target.voucher_amount = Utils.findRequiredViewAsType(source, R.id.voucher_amount, "field 'voucher_amount'", TextView.class);
    target.voucher_name = Utils.findRequiredViewAsType(source, R.id.voucher_name, "field 'voucher_name'", TextView.class);
    target.voucher_rule = Utils.findRequiredViewAsType(source, R.id.voucher_rule, "field 'voucher_rule'", TextView.class);
    target.voucher_valid_time = Utils.findRequiredViewAsType(source, R.id.voucher_valid_time, "field 'voucher_valid_time'", TextView.class);
    target.coupon_bg = Utils.findRequiredViewAsType(source, R.id.coupon_bg, "field 'coupon_bg'", ImageView.class);
    target.imgCoupon = Utils.findRequiredViewAsType(source, R.id.imgCoupon, "field 'imgCoupon'", FrescoImageView.class);
    target.couponContent = Utils.findRequiredViewAsType(source, R.id.coupon_content, "field 'couponContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CouponView target = this.target;
    // Target is released before fields are nulled, so a repeat call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voucher_amount = null;
    target.voucher_name = null;
    target.voucher_rule = null;
    target.voucher_valid_time = null;
    target.coupon_bg = null;
    target.imgCoupon = null;
    target.couponContent = null;
  }
}

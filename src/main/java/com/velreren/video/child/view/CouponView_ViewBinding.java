/*
 * Fills CouponView's text, image and layout fields from views found by id in source, and sets them
 * back to null in unbind. Each lookup is required and typed, so a missing id or a view of another
 * class throws during construction.
 */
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

  public CouponView_ViewBinding(CouponView target, View source) {
    this.target = target;

    target.amountText = Utils.findRequiredViewAsType(source, R.id.voucher_amount, "field 'voucher_amount'", TextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.voucher_name, "field 'voucher_name'", TextView.class);
    target.ruleText = Utils.findRequiredViewAsType(source, R.id.voucher_rule, "field 'voucher_rule'", TextView.class);
    target.validTimeText = Utils.findRequiredViewAsType(source, R.id.voucher_valid_time, "field 'voucher_valid_time'", TextView.class);
    // The ids, not the field names, decide which view each field gets: statusIcon takes the
    // coupon_bg view and backgroundImage takes imgCoupon.
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.coupon_bg, "field 'coupon_bg'", ImageView.class);
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.imgCoupon, "field 'imgCoupon'", FrescoImageView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.coupon_content, "field 'couponContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CouponView target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amountText = null;
    target.nameText = null;
    target.ruleText = null;
    target.validTimeText = null;
    target.statusIcon = null;
    target.backgroundImage = null;
    target.infoLayout = null;
  }
}

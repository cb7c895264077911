/*
 * Binds eight views of an NPadHorizontalCouponView from source by id and type: four text views, a
 * FrescoImageView, two layout containers and a plain ImageView. No click handling is set up, so
 * the binding keeps no views of its own and unbind only nulls the eight fields, once.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

public class NPadHorizontalCouponView_ViewBinding implements Unbinder {
  private NPadHorizontalCouponView target;

  public NPadHorizontalCouponView_ViewBinding(NPadHorizontalCouponView target, View source) {
    this.target = target;

    // Field names and ids differ in meaning, for example priceView takes voucher_amount and
    // imageView takes btnAction, so trace a change by the id shown here rather than by the field
    // name.
    target.priceView = ViewFinder.findRequiredViewAsType(source, R.id.voucher_amount, "field 'voucher_amount'", TextView.class);
    target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.voucher_name, "field 'voucher_name'", TextView.class);
    target.tagView = ViewFinder.findRequiredViewAsType(source, R.id.voucher_rule, "field 'voucher_rule'", TextView.class);
    target.originalPriceView = ViewFinder.findRequiredViewAsType(source, R.id.voucher_valid_time, "field 'voucher_valid_time'", TextView.class);
    target.imageView = ViewFinder.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", FrescoImageView.class);
    target.leftContainer = ViewFinder.findRequiredViewAsType(source, R.id.leftLayout, "field 'leftLayout'", RelativeLayout.class);
    target.rightContainer = ViewFinder.findRequiredViewAsType(source, R.id.rightLayout, "field 'rightLayout'", LinearLayout.class);
    target.iconView = ViewFinder.findRequiredViewAsType(source, R.id.coupon_bg, "field 'coupon_bg'", ImageView.class);
  }

  @Override
  public void unbind() {
    NPadHorizontalCouponView target = this.target;
    // A second call finds target null and throws rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.priceView = null;
    target.titleView = null;
    target.tagView = null;
    target.originalPriceView = null;
    target.imageView = null;
    target.leftContainer = null;
    target.rightContainer = null;
    target.iconView = null;
  }
}

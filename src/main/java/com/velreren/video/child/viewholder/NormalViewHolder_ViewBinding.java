/*
 * Binds NormalViewHolder's nine view fields from the source hierarchy. It attaches click listeners
 * to the four views whose ids NormalViewHolder.onClick handles: the edit button, age text, coupon
 * text and modify container. Each clickable view is also kept in a field here so unbind can remove
 * its listener. unbind sets the holder's fields to null, drops the target and may run only once.
 */
package com.velreren.video.child.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class NormalViewHolder_ViewBinding implements Unbinder {
  private NormalViewHolder target;

  private View editButtonView;

  private View ageView;

  private View couponView;

  private View modifyContainerView;

  @UiThread
  public NormalViewHolder_ViewBinding(final NormalViewHolder target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws here, so the layout must contain all nine views.
    target.child_view_container = Utils.findRequiredViewAsType(source, R.id.child_view_container, "field 'child_view_container'", RelativeLayout.class);
    // Clickable views are found first and then cast, so the same View fills the holder's field and
    // this binding's listener field.
    view = Utils.findRequiredView(source, R.id.user_info_edit, "field 'mEditBtn' and method 'onClick'");
    target.mEditBtn = Utils.castView(view, R.id.user_info_edit, "field 'mEditBtn'", ImageView.class);
    editButtonView = view;
    // Each clickable view gets its own listener, constructed with this binding and the holder.
    view.setOnClickListener(new AvatarZipSaveCallback(this, target));
    target.mGenderImg = Utils.findRequiredViewAsType(source, R.id.user_info_gender, "field 'mGenderImg'", ImageView.class);
    target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.user_child_name, "field 'mNameTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_child_age, "field 'mAge' and method 'onClick'");
    target.mAge = Utils.castView(view, R.id.user_child_age, "field 'mAge'", TextView.class);
    ageView = view;
    view.setOnClickListener(new ModifyIconCallback(this, target));
    view = Utils.findRequiredView(source, R.id.coupon_info, "field 'mCouponTxt' and method 'onClick'");
    target.mCouponTxt = Utils.castView(view, R.id.coupon_info, "field 'mCouponTxt'", TextView.class);
    couponView = view;
    view.setOnClickListener(new ExitConfirmListener(this, target));
    target.cloud = Utils.findRequiredViewAsType(source, R.id.cloud, "field 'cloud'", ImageView.class);
    target.user_head_portrait = Utils.findRequiredViewAsType(source, R.id.user_head_portrait, "field 'user_head_portrait'", FrescoImageView.class);
    view = Utils.findRequiredView(source, R.id.modify_view_container, "field 'modify_view_container' and method 'onClick'");
    target.modify_view_container = Utils.castView(view, R.id.modify_view_container, "field 'modify_view_container'", RelativeLayout.class);
    modifyContainerView = view;
    view.setOnClickListener(new ExitCancelListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so its view fields can still be
    // set to null below.
    NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.child_view_container = null;
    target.mEditBtn = null;
    target.mGenderImg = null;
    target.mNameTxt = null;
    target.mAge = null;
    target.mCouponTxt = null;
    target.cloud = null;
    target.user_head_portrait = null;
    target.modify_view_container = null;

    // Listeners are detached so the views stop referencing the listener objects that were built
    // with the holder.
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    modifyContainerView.setOnClickListener(null);
    modifyContainerView = null;
  }
}

/*
 * Binds a UserTraceTopView to child views found in a source view: the constructor looks up each
 * required view by id, casts it and stores it in the target's fields. Five of those views get
 * debouncing click listeners that all forward to the target's single onClick method. The binding
 * keeps its own references to those clickable views so that unbind can detach their listeners
 * later. unbind clears the target's fields and listeners and may run only once per binding.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

public class UserTraceTopView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private UserTraceTopView target;

  /**
   * These view references exist only so unbind can remove the click listeners it attached.
   */
  private View headImgView;

  private View llInfoView;

  private View loginBtnView;

  private View settingBtnView;

  /**
   * Unlike the other clickable views, this one has no matching field on the target; it is held
   * only for its listener.
   */
  private View clickArea;

  public UserTraceTopView_ViewBinding(final UserTraceTopView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the described field and method when source
    // has no view with this id.
    view = Utils.findRequiredView(source, 2131363568, "field 'headImg' and method 'onClick'");
    target.headImg = Utils.castView(view, 2131363568, "field 'headImg'", VipHeadView.class);
    this.headImgView = view;
    // The debouncing listener ignores a click that arrives before its re-enable post has run,
    // which filters rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view routes here, so the target must tell views apart by clickedView.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131363737, "field 'llInfo' and method 'onClick'");
    target.llInfo = Utils.castView(view, 2131363737, "field 'llInfo'", LinearLayout.class);
    this.llInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Display-only views: bound to fields but given no click listener.
    target.ftUserName = Utils.findRequiredViewAsType(source, 2131363063, "field 'ftUserName'", FontTextView.class);
    target.ftUserAge = Utils.findRequiredViewAsType(source, 2131363062, "field 'ftUserAge'", FontTextView.class);
    view = Utils.findRequiredView(source, 2131363060, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, 2131363060, "field 'loginBtn'", FontTextView.class);
    this.loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.fiVip = Utils.findRequiredViewAsType(source, 2131362971, "field 'fiVip'", FrescoImageView.class);
    target.fiGender = Utils.findRequiredViewAsType(source, 2131363352, "field 'fiGender'", FrescoImageView.class);
    target.tvCompanyDays = Utils.findRequiredViewAsType(source, 2131366020, "field 'tvCompanyDays'", FontTextView.class);
    view = Utils.findRequiredView(source, 2131362272, "field 'btn_setting' and method 'onClick'");
    target.btn_setting = Utils.castView(view, 2131362272, "field 'btn_setting'", ImageView.class);
    this.settingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Bound only for clicks; no target field is assigned.
    view = Utils.findRequiredView(source, 2131365178, "method 'onClick'");
    this.clickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UserTraceTopView target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.headImg = null;
    target.llInfo = null;
    target.ftUserName = null;
    target.ftUserAge = null;
    target.loginBtn = null;
    target.fiVip = null;
    target.fiGender = null;
    target.tvCompanyDays = null;
    target.btn_setting = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping it
    // reachable.
    this.headImgView.setOnClickListener(null);
    this.headImgView = null;
    this.llInfoView.setOnClickListener(null);
    this.llInfoView = null;
    this.loginBtnView.setOnClickListener(null);
    this.loginBtnView = null;
    this.settingBtnView.setOnClickListener(null);
    this.settingBtnView = null;
    this.clickArea.setOnClickListener(null);
    this.clickArea = null;
  }
}

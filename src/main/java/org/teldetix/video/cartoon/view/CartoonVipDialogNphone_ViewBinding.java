/*
 * Connects CartoonVipDialogNphone's views to its fields and its click handler under ButterKnife's
 * Unbinder contract. The constructor looks up each view by id in the inflated source, casts it to
 * the field's type, and for the five clickable ids installs a ButterKnife debouncing listener that
 * forwards to target.onClick, which then dispatches on the view id. unbind() clears the target's
 * fields and removes those listeners; a second call throws IllegalStateException.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class CartoonVipDialogNphone_ViewBinding implements Unbinder {
  private CartoonVipDialogNphone target;
  /**
   * These views are kept only so unbind() can detach their listeners.
   */
  private View loginBtnView;
  private View closeBtnView;
  private View buyVipTxtView;
  private View loginBtnContainerView;
  /**
   * Has no matching field on the dialog because buy_vip_area is bound for clicks only.
   */
  private View buyVipAreaView;

  public CartoonVipDialogNphone_ViewBinding(final CartoonVipDialogNphone target, View source) {
    this.target = target;
    View view;
    view = ViewFinder.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = ViewFinder.castView(view, R.id.login_btn, "field 'mLoginBtn'", TextView.class);
    this.loginBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap cannot start two logins
    // or payments before dismiss() runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMsgView = ViewFinder.findRequiredViewAsType(source, R.id.msg_view, "field 'mMsgView'", TextView.class);
    target.mTipImg = ViewFinder.findRequiredViewAsType(source, R.id.tip_img, "field 'mTipImg'", ImageView.class);
    target.mVipHint = ViewFinder.findRequiredViewAsType(source, R.id.vip_hint, "field 'mVipHint'", FrescoImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onClick'");
    target.mCloseBtn = ViewFinder.castView(view, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
    this.closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.buy_vip_txt, "field 'mBuyVipTxt' and method 'onClick'");
    target.mBuyVipTxt = ViewFinder.castView(view, R.id.buy_vip_txt, "field 'mBuyVipTxt'", TextView.class);
    this.buyVipTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.login_btn_container, "field 'mLoginBtnContainer' and method 'onClick'");
    target.mLoginBtnContainer = ViewFinder.castView(view, R.id.login_btn_container, "field 'mLoginBtnContainer'", FrameLayout.class);
    this.loginBtnContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a RelativeLayout, but the dialog casts its layout params to
    // LinearLayout.LayoutParams, so its parent in the layout must be a LinearLayout.
    target.mBuyVipWrapper = ViewFinder.findRequiredViewAsType(source, R.id.buy_vip_wrapper, "field 'mBuyVipWrapper'", RelativeLayout.class);
    // Only a click target: the view is kept here for unbinding and never assigned to the dialog.
    view = ViewFinder.findRequiredView(source, R.id.buy_vip_area, "method 'onClick'");
    this.buyVipAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target and then nulling the field makes any second unbind() hit the null check
    // and throw.
    CartoonVipDialogNphone target = this.target;
    if(target == null)
      throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.mLoginBtn = null;
    target.mMsgView = null;
    target.mTipImg = null;
    target.mVipHint = null;
    target.mCloseBtn = null;
    target.mBuyVipTxt = null;
    target.mLoginBtnContainer = null;
    target.mBuyVipWrapper = null;
    // Removing each listener drops the anonymous classes' references to the dialog.
    this.loginBtnView.setOnClickListener(null);
    this.loginBtnView = null;
    this.closeBtnView.setOnClickListener(null);
    this.closeBtnView = null;
    this.buyVipTxtView.setOnClickListener(null);
    this.buyVipTxtView = null;
    this.loginBtnContainerView.setOnClickListener(null);
    this.loginBtnContainerView = null;
    this.buyVipAreaView.setOnClickListener(null);
    this.buyVipAreaView = null;
  }
}

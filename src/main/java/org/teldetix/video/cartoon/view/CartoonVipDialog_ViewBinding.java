/*
 * Connects CartoonVipDialog's views to its fields and click handler under ButterKnife's Unbinder
 * contract. The constructor looks up each view by id in the inflated source and casts it to the
 * field type; the login, try-use, close and buy views also get a ButterKnife debouncing listener
 * that forwards to target.onClick, while the message, tip image and hint views are only assigned.
 * unbind() nulls those fields, detaches the four listeners and throws IllegalStateException if
 * called again.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class CartoonVipDialog_ViewBinding implements Unbinder {
  private CartoonVipDialog target;
  /**
   * Held only so unbind() can remove the listeners set on these four views.
   */
  private View loginBtnView;
  private View vipTryUseView;
  private View closeBtnView;
  private View buyVipTxtView;

  public CartoonVipDialog_ViewBinding(final CartoonVipDialog target, View source) {
    this.target = target;
    View view;
    view = ViewFinder.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = ViewFinder.castView(view, R.id.login_btn, "field 'mLoginBtn'", TextView.class);
    this.loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMsgView = ViewFinder.findRequiredViewAsType(source, R.id.msg_view, "field 'mMsgView'", TextView.class);
    target.mTipImg = ViewFinder.findRequiredViewAsType(source, R.id.tip_img, "field 'mTipImg'", ImageView.class);
    // vip_try_use is both assigned to a field and made clickable, unlike vip_hint below, which is
    // only assigned.
    view = ViewFinder.findRequiredView(source, R.id.vip_try_use, "field 'mVipTryUse' and method 'onClick'");
    target.mVipTryUse = ViewFinder.castView(view, R.id.vip_try_use, "field 'mVipTryUse'", FrescoImageView.class);
    this.vipTryUseView = view;
    // Repeat taps that arrive within the debounce window are ignored before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
  }

  @Override
  public void unbind() {
    // The local copy lets the field be nulled at once, so a repeated call fails fast instead of
    // clearing things twice.
    CartoonVipDialog target = this.target;
    if(target == null)
      throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.mLoginBtn = null;
    target.mMsgView = null;
    target.mTipImg = null;
    target.mVipTryUse = null;
    target.mVipHint = null;
    target.mCloseBtn = null;
    target.mBuyVipTxt = null;
    // Detaching the listeners releases their references to the dialog along with the view
    // references.
    this.loginBtnView.setOnClickListener(null);
    this.loginBtnView = null;
    this.vipTryUseView.setOnClickListener(null);
    this.vipTryUseView = null;
    this.closeBtnView.setOnClickListener(null);
    this.closeBtnView = null;
    this.buyVipTxtView.setOnClickListener(null);
    this.buyVipTxtView = null;
  }
}

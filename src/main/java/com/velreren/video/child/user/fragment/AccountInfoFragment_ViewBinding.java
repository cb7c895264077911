/*
 * Binds an AccountInfoFragment to the views of its layout through ButterKnife's Unbinder contract.
 * The constructor looks up each required view in source and stores it in the fragment's fields.
 * For seven ids it also attaches a DebouncingOnClickListener that forwards to target.onClick, and
 * keeps each such view in a view-prefixed field. unbind reverses this once: it nulls all sixteen
 * fragment fields it set, detaches every stored listener, and throws if it is called again. After
 * unbind the fragment's view fields are null.
 */
package com.velreren.video.child.user.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.VipHeadView;

public class AccountInfoFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  private AccountInfoFragment target;

  /**
   * Each view-prefixed field keeps a view that got a click listener so unbind can remove that
   * listener; views bound only as fields need no such slot.
   */
  private View view2131365816;

  private View view2131365800;

  private View view2131365814;

  private View view2131366282;

  private View view2131365807;

  private View view2131365808;

  private View view2131363923;

  /**
   * A missing id makes the Utils lookups throw with the quoted description, and a view of the
   * wrong class fails the cast, so source must contain all of these views; binding stops at the
   * first failure, leaving earlier fields already set.
   */
  public AccountInfoFragment_ViewBinding(final AccountInfoFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or only a listener.
    View view;
    target.mCancelAutoBuyLayout = Utils.findRequiredViewAsType(source, 2131365815, "field 'mCancelAutoBuyLayout'", LinearLayout.class);
    target.setting_personal_vip_buy_auto_hint = Utils.findRequiredViewAsType(source, 2131365813, "field 'setting_personal_vip_buy_auto_hint'", TextView.class);
    // Looked up once as a plain view and then cast for the field, so the same instance gets the
    // field, the listener and the slot used by unbind.
    view = Utils.findRequiredView(source, 2131365816, "field 'setting_personal_vip_buyauto_tv' and method 'onClick'");
    target.setting_personal_vip_buyauto_tv = Utils.castView(view, 2131365816, "field 'setting_personal_vip_buyauto_tv'", TextView.class);
    view2131365816 = view;
    // Every listener here calls the same target.onClick with the clicked view, so the fragment has
    // to tell sources apart by v; the debouncing base class drops rapid repeat clicks before
    // doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131365800, "field 'mbindPhoneTv' and method 'onClick'");
    target.mbindPhoneTv = Utils.castView(view, 2131365800, "field 'mbindPhoneTv'", TextView.class);
    view2131365800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131365814, "field 'openvip' and method 'onClick'");
    target.openvip = Utils.castView(view, 2131365814, "field 'openvip'", TextView.class);
    view2131365814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPhoneNum = Utils.findRequiredViewAsType(source, 2131365801, "field 'mPhoneNum'", TextView.class);
    target.mDeadline = Utils.findRequiredViewAsType(source, 2131365817, "field 'mDeadline'", TextView.class);
    target.mUID = Utils.findRequiredViewAsType(source, 2131365812, "field 'mUID'", TextView.class);
    target.mVipType = Utils.findRequiredViewAsType(source, 2131365819, "field 'mVipType'", TextView.class);
    target.mOpenVipTips = Utils.findRequiredViewAsType(source, 2131365773, "field 'mOpenVipTips'", FrescoImageView.class);
    target.mPersonalView = Utils.findRequiredViewAsType(source, 2131365818, "field 'mPersonalView'", RelativeLayout.class);
    target.mUserNameTxt = Utils.findRequiredViewAsType(source, 2131365809, "field 'mUserNameTxt'", TextView.class);
    target.mUserIconFrescoImg = Utils.findRequiredViewAsType(source, 2131365546, "field 'mUserIconFrescoImg'", VipHeadView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, 2131366285, "field 'mTitleTxt'", TextView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content,  "field 'rl_content'", RelativeLayout.class);
    target.rl_logout = Utils.findRequiredViewAsType(source, 2131365460,  "field 'rl_logout'", RelativeLayout.class);
    // These four ids are bound only for clicks; the fragment has no field for them, so the view
    // slot is the only reference kept.
    view = Utils.findRequiredView(source, 2131366282, "method 'onClick'");
    view2131366282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131365807, "method 'onClick'");
    view2131365807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131365808, "method 'onClick'");
    view2131365808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363923, "method 'onClick'");
    view2131363923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Copies target to a local and clears the field before anything else, so a second call throws
   * IllegalStateException instead of nulling the fields twice.
   */
  @Override
  public void unbind() {
    AccountInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be released while the fragment itself lives on.
    target.mCancelAutoBuyLayout = null;
    target.setting_personal_vip_buy_auto_hint = null;
    target.setting_personal_vip_buyauto_tv = null;
    target.mbindPhoneTv = null;
    target.openvip = null;
    target.mPhoneNum = null;
    target.mDeadline = null;
    target.mUID = null;
    target.mVipType = null;
    target.mOpenVipTips = null;
    target.mPersonalView = null;
    target.mUserNameTxt = null;
    target.mUserIconFrescoImg = null;
    target.mTitleTxt = null;
    target.rl_content = null;
    target.rl_logout = null;

    // Each anonymous listener captures target, so removing it drops the view's link to the
    // fragment; clearing the slot then means this binding holds no views either. Every slot is
    // non-null here because the constructor either filled it or threw.
    view2131365816.setOnClickListener(null);
    view2131365816 = null;
    view2131365800.setOnClickListener(null);
    view2131365800 = null;
    view2131365814.setOnClickListener(null);
    view2131365814 = null;
    view2131366282.setOnClickListener(null);
    view2131366282 = null;
    view2131365807.setOnClickListener(null);
    view2131365807 = null;
    view2131365808.setOnClickListener(null);
    view2131365808 = null;
    view2131363923.setOnClickListener(null);
    view2131363923 = null;
  }
}

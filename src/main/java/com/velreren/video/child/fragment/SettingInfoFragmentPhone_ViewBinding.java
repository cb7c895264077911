/*
 * Binds the settings fragment's views. The constructor looks up each id in the given root view,
 * casts the views into the target's fields, and gives each clickable view a debouncing listener
 * that forwards to the one target.onClick(View), which must tell views apart by id. Clickable
 * views are also kept in this class's own fields, because unbind needs them to detach their
 * listeners. unbind clears the target's fields and all listeners once; a second call throws. The
 * constructor must run on the fragment's inflated layout before its fields are used, and unbind
 * must run before that layout is dropped.
 */
package com.velreren.video.child.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.NotchRelativeLayout;

public class SettingInfoFragmentPhone_ViewBinding implements Unbinder {
  /**
   * The bound fragment, set in the constructor and nulled at the start of unbind, so it also acts
   * as the flag that makes a second unbind throw.
   */
  private SettingInfoFragmentPhone target;

  /**
   * Each view-plus-id field holds one clickable view found by that id and is kept only so unbind
   * can remove its listener. There are 33 such fields: 10 views are also copied into target fields
   * and 23 are click-only.
   */
  private View view2131366661;

  private View view2131366311;

  private View view2131368120;

  private View view2131362576;

  private View view2131361850;

  private View view2131362568;

  private View view2131366640;

  private View view2131362407;

  private View view2131361935;

  private View view2131361915;

  /**
   * Same role as the numbered fields, but its view is looked up through the R.id.iv_back constant
   * rather than a literal id, hence the different name.
   */
  private View viewIvBack;

  private View view2131366650;

  private View view2131366651;

  private View view2131362422;

  private View view2131362410;

  private View view2131365589;

  private View view2131365588;

  private View view2131365591;

  private View view2131362679;

  private View view2131366710;

  private View view2131366596;

  private View view2131363604;

  private View view2131366613;

  private View view2131363601;

  private View view2131366617;

  private View view2131363500;

  private View view2131366642;

  private View view2131366312;

  private View view2131364465;

  private View view2131363295;

  private View view2131366634;

  private View view2131366620;

  private View view2131362382;

  public SettingInfoFragmentPhone_ViewBinding(final SettingInfoFragmentPhone target, View source) {
    this.target = target;

    // A reused scratch variable: each clickable binding fetches the plain View first and then
    // casts it, so one object serves both the typed field and the listener.
    View view;
    // The description string names both the field and the handler; it is only handed to ViewFinder
    // and is not used anywhere else in this class.
    view = ViewFinder.findRequiredView(source, 2131366661, "field 'mVersion' and method 'onClick'");
    // castView gets the same id again plus the expected class (TextView here), so the view at this
    // id has to match the type of the target's field.
    target.mVersion = ViewFinder.castView(view, 2131366661, "field 'mVersion'", TextView.class);
    view2131366661 = view;
    // Butter Knife's DebouncingOnClickListener shares one enabled flag across all its instances.
    // After a click, every debounced view here ignores taps until a re-enable posted to the main
    // thread runs, so two quick taps on different views give a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the constructor's final target, so the view keeps the
        // fragment reachable until unbind removes the listener.
        target.onClick(v);
      }
    });
    // Field-only bindings use findRequiredViewAsType, which takes the id, the description and the
    // class in one call. These views get no listener and are not kept in this class.
    target.mSetQrImg = ViewFinder.findRequiredViewAsType(source, 2131366648, "field 'mSetQrImg'", FrescoImageView.class);
    target.mSetQrDYImg = ViewFinder.findRequiredViewAsType(source, 2131366649, "field 'mSetQrDYImg'", FrescoImageView.class);
    // tv_title and tv_version are looked up through constants of the imported R class and the
    // others by literal ids; to ViewFinder both forms are plain ints.
    target.tv_title = ViewFinder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // rl_title is cast to NotchRelativeLayout rather than a plain RelativeLayout, so the layout
    // must use that subclass at this id.
    target.rl_title = ViewFinder.findRequiredViewAsType(source, 2131366655, "field 'rl_title'", NotchRelativeLayout.class);
    view = ViewFinder.findRequiredView(source, 2131366311, "field 'rl_update' and method 'onClick'");
    target.rl_update = ViewFinder.castView(view, 2131366311, "field 'rl_update'", RelativeLayout.class);
    view2131366311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.updateIcon = ViewFinder.findRequiredViewAsType(source, 2131367858, "field 'updateIcon'", ImageView.class);
    target.tv_version = ViewFinder.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.vip_logo = ViewFinder.findRequiredViewAsType(source, 2131368107, "field 'vip_logo'", FrescoImageView.class);
    // mRightBtn is both a field and a click target, so onClick receives the same object that is
    // stored in target.mRightBtn.
    view = ViewFinder.findRequiredView(source, 2131368120, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = ViewFinder.castView(view, 2131368120, "field 'mRightBtn'", TextView.class);
    view2131368120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSetTopRightAds = ViewFinder.findRequiredViewAsType(source, 2131366611, "field 'mSetTopRightAds'", FrescoImageView.class);
    target.mSetUserDate = ViewFinder.findRequiredViewAsType(source, 2131367881, "field 'mSetUserDate'", TextView.class);
    target.user_info_vip = ViewFinder.findRequiredViewAsType(source, 2131367897, "field 'user_info_vip'", TextView.class);
    target.mVipBottom = ViewFinder.findRequiredViewAsType(source, 2131368041, "field 'mVipBottom'", RelativeLayout.class);
    // The portrait is cast to the custom VipHeadView class, yet its click still goes to the
    // generic onClick rather than to a handler of its own.
    view = ViewFinder.findRequiredView(source, 2131362576, "field 'child_vip_info_portrait' and method 'onClick'");
    target.child_vip_info_portrait = ViewFinder.castView(view, 2131362576, "field 'child_vip_info_portrait'", VipHeadView.class);
    view2131362576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.child_info_name = ViewFinder.findRequiredViewAsType(source, 2131362572, "field 'child_info_name'", TextView.class);
    view = ViewFinder.findRequiredView(source, 2131361850, "field 'account_management' and method 'onClick'");
    target.account_management = ViewFinder.castView(view, 2131361850, "field 'account_management'", TextView.class);
    view2131361850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cache_size = ViewFinder.findRequiredViewAsType(source, 2131362463, "field 'cache_size'", TextView.class);
    target.vipIcon = ViewFinder.findRequiredViewAsType(source, 2131368082, "field 'vipIcon'", FrescoImageView.class);
    view = ViewFinder.findRequiredView(source, 2131362568, "field 'child_info_age' and method 'onClick'");
    target.child_info_age = ViewFinder.castView(view, 2131362568, "field 'child_info_age'", TextView.class);
    view2131362568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mEnglishVideoBtn is a CheckBox. Android toggles a CompoundButton's checked state before it
    // calls the click listener, so onClick already sees the new state when it reads isChecked().
    view = ViewFinder.findRequiredView(source, 2131366640, "field 'mEnglishVideoBtn' and method 'onClick'");
    target.mEnglishVideoBtn = ViewFinder.castView(view, 2131366640, "field 'mEnglishVideoBtn'", CheckBox.class);
    view2131366640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362407, "field 'mBtnSVTimeControl' and method 'onClick'");
    target.mBtnSVTimeControl = ViewFinder.castView(view, 2131362407, "field 'mBtnSVTimeControl'", FontTextView.class);
    view2131362407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The divider is bound as a plain View, with no cast and no listener, so any view type may sit
    // at this id.
    target.mBtnSVTimeControlDivider = ViewFinder.findRequiredView(source, 2131362408, "field 'mBtnSVTimeControlDivider'");
    view = ViewFinder.findRequiredView(source, 2131361935, "field 'ads_left' and method 'onClick'");
    target.ads_left = ViewFinder.castView(view, 2131361935, "field 'ads_left'", FrescoImageView.class);
    view2131361935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131361915, "field 'addWechatEnterpriseAccountImg' and method 'onClick'");
    target.addWechatEnterpriseAccountImg = ViewFinder.castView(view, 2131361915, "field 'addWechatEnterpriseAccountImg'", FrescoImageView.class);
    view2131361915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views are click-only: they are never stored in the target, and only this
    // class's fields keep them for unbind.
    view = ViewFinder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131366650, "method 'onClick'");
    view2131366650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131366651, "method 'onClick'");
    view2131366651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362422, "method 'onClick'");
    view2131362422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362410, "method 'onClick'");
    view2131362410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131365589, "method 'onClick'");
    view2131365589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131365588, "method 'onClick'");
    view2131365588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131365591, "method 'onClick'");
    view2131365591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362679, "method 'onClick'");
    view2131362679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131366710, "method 'onClick'");
    view2131366710 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131366596, "method 'onClick'");
    view2131366596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131363604, "method 'onClick'");
    view2131363604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131366613, "method 'onClick'");
    view2131366613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131363601, "method 'onClick'");
    view2131363601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131366617, "method 'onClick'");
    view2131366617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131363500, "method 'onClick'");
    view2131363500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131366642, "method 'onClick'");
    view2131366642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131366312, "method 'onClick'");
    view2131366312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131364465, "method 'onClick'");
    view2131364465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131363295, "method 'onClick'");
    view2131363295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131366634, "method 'onClick'");
    view2131366634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131366620, "method 'onClick'");
    view2131366620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last click binding. Each of the 33 registrations here has a matching
    // setOnClickListener(null) in unbind, so adding one means adding both its field and its
    // cleanup line.
    view = ViewFinder.findRequiredView(source, 2131362382, "method 'onClick'");
    view2131362382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before any clearing, so a repeated call fails at
    // once with IllegalStateException instead of clearing twice.
    SettingInfoFragmentPhone target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields lets the old views be collected while the fragment lives on;
    // after this, any use of these fields throws NullPointerException.
    target.mVersion = null;
    target.mSetQrImg = null;
    target.mSetQrDYImg = null;
    target.tv_title = null;
    target.rl_title = null;
    target.rl_update = null;
    target.updateIcon = null;
    target.tv_version = null;
    target.vip_logo = null;
    target.mRightBtn = null;
    target.mSetTopRightAds = null;
    target.mSetUserDate = null;
    target.user_info_vip = null;
    target.mVipBottom = null;
    target.child_vip_info_portrait = null;
    target.child_info_name = null;
    target.account_management = null;
    target.cache_size = null;
    target.vipIcon = null;
    target.child_info_age = null;
    target.mEnglishVideoBtn = null;
    target.mBtnSVTimeControl = null;
    target.mBtnSVTimeControlDivider = null;
    target.ads_left = null;
    target.addWechatEnterpriseAccountImg = null;

    // Each listener is removed before its reference is dropped, because the listener holds the
    // target. Every view field is dereferenced without a check, relying on the constructor having
    // set all 33.
    view2131366661.setOnClickListener(null);
    view2131366661 = null;
    view2131366311.setOnClickListener(null);
    view2131366311 = null;
    view2131368120.setOnClickListener(null);
    view2131368120 = null;
    view2131362576.setOnClickListener(null);
    view2131362576 = null;
    view2131361850.setOnClickListener(null);
    view2131361850 = null;
    view2131362568.setOnClickListener(null);
    view2131362568 = null;
    view2131366640.setOnClickListener(null);
    view2131366640 = null;
    view2131362407.setOnClickListener(null);
    view2131362407 = null;
    view2131361935.setOnClickListener(null);
    view2131361935 = null;
    view2131361915.setOnClickListener(null);
    view2131361915 = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    view2131366650.setOnClickListener(null);
    view2131366650 = null;
    view2131366651.setOnClickListener(null);
    view2131366651 = null;
    view2131362422.setOnClickListener(null);
    view2131362422 = null;
    view2131362410.setOnClickListener(null);
    view2131362410 = null;
    view2131365589.setOnClickListener(null);
    view2131365589 = null;
    view2131365588.setOnClickListener(null);
    view2131365588 = null;
    view2131365591.setOnClickListener(null);
    view2131365591 = null;
    view2131362679.setOnClickListener(null);
    view2131362679 = null;
    view2131366710.setOnClickListener(null);
    view2131366710 = null;
    view2131366596.setOnClickListener(null);
    view2131366596 = null;
    view2131363604.setOnClickListener(null);
    view2131363604 = null;
    view2131366613.setOnClickListener(null);
    view2131366613 = null;
    view2131363601.setOnClickListener(null);
    view2131363601 = null;
    view2131366617.setOnClickListener(null);
    view2131366617 = null;
    view2131363500.setOnClickListener(null);
    view2131363500 = null;
    view2131366642.setOnClickListener(null);
    view2131366642 = null;
    view2131366312.setOnClickListener(null);
    view2131366312 = null;
    view2131364465.setOnClickListener(null);
    view2131364465 = null;
    view2131363295.setOnClickListener(null);
    view2131363295 = null;
    view2131366634.setOnClickListener(null);
    view2131366634 = null;
    view2131366620.setOnClickListener(null);
    view2131366620 = null;
    view2131362382.setOnClickListener(null);
    view2131362382 = null;
  }
}

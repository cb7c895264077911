/*
 * Connects the views of DebugConfigFragment's layout to its fields and to its click handler, and
 * later undoes that link. The constructor finds each required view in the source hierarchy by
 * resource id and stores the typed views into the fragment's fields. It keeps the clickable views
 * in this object's own fields and gives each one a debouncing listener that forwards to the
 * fragment's single onClick(View). unbind() may run only once, after the constructor: it nulls the
 * fragment's view fields, detaches every listener it installed and drops its own references.
 */
package com.velreren.video.child.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

public class DebugConfigFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind() sets this to null, and from then on the null serves
   * as the marker that the bindings were already cleared.
   */
  private DebugConfigFragment target;

  /**
   * Each View field below holds a view that received a click listener. It is kept only so unbind()
   * can remove that listener, and it is the same object as the matching fragment field where one
   * exists.
   */
  private View viewPushSwitch;

  private View viewParentSwitch;

  private View viewRTestSwitch;

  private View viewWebViewLogSwitch;

  private View viewTalviZaSwitch;

  private View viewCountDownTimerSpeedSwitch;

  private View viewCountDownTimerSpeedSwitch2;

  private View viewFlGlobalLogout;

  private View viewGlobalUserInfo;

  private View viewLoginTestAccount;

  private View viewHostSwitch;

  private View viewH5HostSwitch;

  private View viewCommentHostSwitch;

  private View viewCardIdSwitch;

  private View viewBitmapCanarySwitch;

  private View viewClubSwitch;

  private View viewDebugSwitch;

  private View viewTurnOffHttpsSwitch;

  private View viewConcurrentIconShowSwitch;

  private View viewChangeChild;

  private View viewMyEntranceSwitch;

  private View viewTurnOnTestMode;

  private View viewJsbridgePortraitRadio;

  private View viewJsbridgeLandscapeRadio;

  /**
   * From here on the views are bound for clicks only. The fragment has no field for them, so these
   * references are the only handle unbind() has on them.
   */
  private View viewTitleLeft;

  private View viewFooterAction;

  private View viewExtraAction;

  private View viewRightAction;

  private View viewPlayTimeReset;

  private View viewMenuSettings;

  private View viewMenuLogout;

  private View viewJsbridgeSubmit;

  /**
   * source is the root that is searched. Every lookup here is required, so a layout missing any of
   * these ids makes the constructor throw, and the fields and listeners bound before the failing
   * id stay in place.
   */
  public DebugConfigFragment_ViewBinding(final DebugConfigFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The quoted description only feeds that error
    // message, naming the fragment member and the method that needed the view.
    view = Utils.findRequiredView(source, R.id.tv_push_switch, "field 'mPushSwitch' and method 'onClick'");
    // castView checks the found view against the declared type and throws if it differs. If a
    // widget's class changes in the layout, the type here and the fragment's field type must
    // change with it.
    target.mPushSwitch = Utils.castView(view, R.id.tv_push_switch, "field 'mPushSwitch'", TextView.class);
    viewPushSwitch = view;
    // The anonymous listener captures the final constructor parameter, not this.target, so it
    // still reaches the fragment after unbind() nulls this.target; that is why unbind() must also
    // detach it. DebouncingOnClickListener ignores clicks that follow a handled one too closely,
    // so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to this same onClick, so the fragment must tell them apart
        // by p0.getId(). The same pattern repeats for each view below.
        target.onClick(p0);
      }
    });
    // The parent switch follows the same required-lookup, cast, store and listen sequence as the
    // push switch above.
    view = Utils.findRequiredView(source, R.id.tv_parent_switch, "field 'mParentSwitch' and method 'onClick'");
    target.mParentSwitch = Utils.castView(view, R.id.tv_parent_switch, "field 'mParentSwitch'", TextView.class);
    viewParentSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views get a field but no listener, so clicks on them never reach onClick from
    // here. tv_right_text is a different view from the clickable tv_right_action bound further
    // down.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTitle'", TextView.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'mRightButton'", TextView.class);
    target.mAppInfo = Utils.findRequiredViewAsType(source, R.id.tv_app_info, "field 'mAppInfo'", TextView.class);
    target.mAppInfoImg = Utils.findRequiredViewAsType(source, R.id.iv_app_info, "field 'mAppInfoImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_rtest_switch, "field 'mRTestSwitch' and method 'onClick'");
    target.mRTestSwitch = Utils.castView(view, R.id.tv_rtest_switch, "field 'mRTestSwitch'", TextView.class);
    viewRTestSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_webview_log_switch, "field 'mWebViewLogSwitch' and method 'onClick'");
    target.mWebViewLogSwitch = Utils.castView(view, R.id.tv_webview_log_switch, "field 'mWebViewLogSwitch'", TextView.class);
    viewWebViewLogSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pingback_log_switch, "field 'mTalviZaSwitch' and method 'onClick'");
    target.mTalviZaSwitch = Utils.castView(view, R.id.tv_pingback_log_switch, "field 'mTalviZaSwitch'", TextView.class);
    viewTalviZaSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_speed_switch, "field 'mCountDownTimerSpeedSwitch' and method 'onClick'");
    target.mCountDownTimerSpeedSwitch = Utils.castView(view, R.id.tv_speed_switch, "field 'mCountDownTimerSpeedSwitch'", TextView.class);
    viewCountDownTimerSpeedSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_speed_switch2, "field 'mCountDownTimerSpeedSwitch2' and method 'onClick'");
    target.mCountDownTimerSpeedSwitch2 = Utils.castView(view, R.id.tv_speed_switch2, "field 'mCountDownTimerSpeedSwitch2'", TextView.class);
    viewCountDownTimerSpeedSwitch2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_global_logout, "field 'mFlGlobalLogout' and method 'onClick'");
    // castView expects a LinearLayout here, unlike the TextView fields around it, so the layout
    // must declare that class or a subclass.
    target.mFlGlobalLogout = Utils.castView(view, R.id.fl_global_logout, "field 'mFlGlobalLogout'", LinearLayout.class);
    viewFlGlobalLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_global_user_info, "field 'tvGlobalUserInfo' and method 'onClick'");
    // The FontTextView casts from here on succeed only if the layout uses FontTextView or a
    // subclass for these ids.
    target.tvGlobalUserInfo = Utils.castView(view, R.id.tv_global_user_info, "field 'tvGlobalUserInfo'", FontTextView.class);
    viewGlobalUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_test_account, "field 'loginTestAccount' and method 'onClick'");
    target.loginTestAccount = Utils.castView(view, R.id.login_test_account, "field 'loginTestAccount'", FontTextView.class);
    viewLoginTestAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_host_switch, "field 'mHostSwitch' and method 'onClick'");
    target.mHostSwitch = Utils.castView(view, R.id.tv_host_switch, "field 'mHostSwitch'", TextView.class);
    viewHostSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_h5host_switch, "field 'mH5HostSwitch' and method 'onClick'");
    target.mH5HostSwitch = Utils.castView(view, R.id.tv_h5host_switch, "field 'mH5HostSwitch'", TextView.class);
    viewH5HostSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_host_switch, "field 'comment_host_switch' and method 'onClick'");
    target.comment_host_switch = Utils.castView(view, R.id.tv_comment_host_switch, "field 'comment_host_switch'", TextView.class);
    viewCommentHostSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cardid_switch, "field 'mCardIdSwitch' and method 'onClick'");
    target.mCardIdSwitch = Utils.castView(view, R.id.tv_cardid_switch, "field 'mCardIdSwitch'", TextView.class);
    viewCardIdSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bitmap_canary_switch, "field 'mBitmapCanarySwitch' and method 'onClick'");
    target.mBitmapCanarySwitch = Utils.castView(view, R.id.tv_bitmap_canary_switch, "field 'mBitmapCanarySwitch'", TextView.class);
    viewBitmapCanarySwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_club_switch, "field 'mClubSwitch' and method 'onClick'");
    target.mClubSwitch = Utils.castView(view, R.id.tv_club_switch, "field 'mClubSwitch'", TextView.class);
    viewClubSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_debug_switch, "field 'mDebugSwitch' and method 'onClick'");
    target.mDebugSwitch = Utils.castView(view, R.id.tv_debug_switch, "field 'mDebugSwitch'", TextView.class);
    viewDebugSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_turn_off_https_switch, "field 'mTurnOffHttpsSwitch' and method 'onClick'");
    target.mTurnOffHttpsSwitch = Utils.castView(view, R.id.tv_turn_off_https_switch, "field 'mTurnOffHttpsSwitch'", TextView.class);
    viewTurnOffHttpsSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_concurrent_icon_show_switch, "field 'mConcurrentIconShowSwitch' and method 'onClick'");
    target.mConcurrentIconShowSwitch = Utils.castView(view, R.id.tv_concurrent_icon_show_switch, "field 'mConcurrentIconShowSwitch'", TextView.class);
    viewConcurrentIconShowSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields such as tv_change_child keep the fragment's member names as they are, and the
    // description strings repeat those names exactly.
    view = Utils.findRequiredView(source, R.id.tv_change_child, "field 'tv_change_child' and method 'onClick'");
    target.tv_change_child = Utils.castView(view, R.id.tv_change_child, "field 'tv_change_child'", FontTextView.class);
    viewChangeChild = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_entrance_switch, "field 'btn_my_entrance_switch' and method 'onClick'");
    target.btn_my_entrance_switch = Utils.castView(view, R.id.btn_my_entrance_switch, "field 'btn_my_entrance_switch'", FontTextView.class);
    viewMyEntranceSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.turn_on_test_mode, "field 'turn_on_test_mode' and method 'onClick'");
    target.turn_on_test_mode = Utils.castView(view, R.id.turn_on_test_mode, "field 'turn_on_test_mode'", FontTextView.class);
    viewTurnOnTestMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // play_time_count gets a field but no listener. Its companion play_time_reset is bound later
    // for clicks only, with no field.
    target.play_time_count = Utils.findRequiredViewAsType(source, R.id.play_time_count, "field 'play_time_count'", FontTextView.class);
    // Nothing here makes the two jsbridge radio views exclusive. Both are FontTextView and both
    // just forward their clicks to onClick.
    view = Utils.findRequiredView(source, R.id.jsbridgePortraitRadio, "field 'jsbridgePortraitRadio' and method 'onClick'");
    target.jsbridgePortraitRadio = Utils.castView(view, R.id.jsbridgePortraitRadio, "field 'jsbridgePortraitRadio'", FontTextView.class);
    viewJsbridgePortraitRadio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jsbridgeLandscapeRadio, "field 'jsbridgeLandscapeRadio' and method 'onClick'");
    target.jsbridgeLandscapeRadio = Utils.castView(view, R.id.jsbridgeLandscapeRadio, "field 'jsbridgeLandscapeRadio'", FontTextView.class);
    viewJsbridgeLandscapeRadio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredView still throws for these click-only ids, so the layout must contain them even
    // though no fragment field refers to them.
    view = Utils.findRequiredView(source, R.id.tv_title_left, "method 'onClick'");
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_footer_action, "method 'onClick'");
    viewFooterAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_extra_action, "method 'onClick'");
    viewExtraAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_action, "method 'onClick'");
    viewRightAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_time_reset, "method 'onClick'");
    viewPlayTimeReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menu_settings, "method 'onClick'");
    viewMenuSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menu_logout, "method 'onClick'");
    viewMenuLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // jsbridgeSubmit is the last binding. Any view added after it needs a matching field here and
    // matching cleanup in unbind().
    view = Utils.findRequiredView(source, R.id.jsbridgeSubmit, "method 'onClick'");
    viewJsbridgeSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reads target into a local variable before clearing the field. The rest of the method still has
   * the fragment, while a repeated call sees null.
   */
  @Override
  public void unbind() {
    DebugConfigFragment target = this.target;
    // A second unbind() fails here with IllegalStateException instead of dereferencing views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field first marks the binding as cleared even if a later step throws.
    this.target = null;

    // Clears every fragment field that the constructor assigned, 29 in all, including the five
    // that have no listener. After this, fragment code that touches these fields has to expect
    // null.
    target.mPushSwitch = null;
    target.mParentSwitch = null;
    target.mTitle = null;
    target.mRightButton = null;
    target.mAppInfo = null;
    target.mAppInfoImg = null;
    target.mRTestSwitch = null;
    target.mWebViewLogSwitch = null;
    target.mTalviZaSwitch = null;
    target.mCountDownTimerSpeedSwitch = null;
    target.mCountDownTimerSpeedSwitch2 = null;
    target.mFlGlobalLogout = null;
    target.tvGlobalUserInfo = null;
    target.loginTestAccount = null;
    target.mHostSwitch = null;
    target.mH5HostSwitch = null;
    target.comment_host_switch = null;
    target.mCardIdSwitch = null;
    target.mBitmapCanarySwitch = null;
    target.mClubSwitch = null;
    target.mDebugSwitch = null;
    target.mTurnOffHttpsSwitch = null;
    target.mConcurrentIconShowSwitch = null;
    target.tv_change_child = null;
    target.btn_my_entrance_switch = null;
    target.turn_on_test_mode = null;
    target.play_time_count = null;
    target.jsbridgePortraitRadio = null;
    target.jsbridgeLandscapeRadio = null;

    // Each listener is removed before its reference is dropped, because the listener still points
    // at the fragment through the captured constructor parameter. Only views that got a listener
    // appear in this list, 32 in all.
    viewPushSwitch.setOnClickListener(null);
    viewPushSwitch = null;
    viewParentSwitch.setOnClickListener(null);
    viewParentSwitch = null;
    viewRTestSwitch.setOnClickListener(null);
    viewRTestSwitch = null;
    viewWebViewLogSwitch.setOnClickListener(null);
    viewWebViewLogSwitch = null;
    viewTalviZaSwitch.setOnClickListener(null);
    viewTalviZaSwitch = null;
    viewCountDownTimerSpeedSwitch.setOnClickListener(null);
    viewCountDownTimerSpeedSwitch = null;
    viewCountDownTimerSpeedSwitch2.setOnClickListener(null);
    viewCountDownTimerSpeedSwitch2 = null;
    viewFlGlobalLogout.setOnClickListener(null);
    viewFlGlobalLogout = null;
    viewGlobalUserInfo.setOnClickListener(null);
    viewGlobalUserInfo = null;
    viewLoginTestAccount.setOnClickListener(null);
    viewLoginTestAccount = null;
    viewHostSwitch.setOnClickListener(null);
    viewHostSwitch = null;
    viewH5HostSwitch.setOnClickListener(null);
    viewH5HostSwitch = null;
    viewCommentHostSwitch.setOnClickListener(null);
    viewCommentHostSwitch = null;
    viewCardIdSwitch.setOnClickListener(null);
    viewCardIdSwitch = null;
    viewBitmapCanarySwitch.setOnClickListener(null);
    viewBitmapCanarySwitch = null;
    viewClubSwitch.setOnClickListener(null);
    viewClubSwitch = null;
    viewDebugSwitch.setOnClickListener(null);
    viewDebugSwitch = null;
    viewTurnOffHttpsSwitch.setOnClickListener(null);
    viewTurnOffHttpsSwitch = null;
    viewConcurrentIconShowSwitch.setOnClickListener(null);
    viewConcurrentIconShowSwitch = null;
    viewChangeChild.setOnClickListener(null);
    viewChangeChild = null;
    viewMyEntranceSwitch.setOnClickListener(null);
    viewMyEntranceSwitch = null;
    viewTurnOnTestMode.setOnClickListener(null);
    viewTurnOnTestMode = null;
    viewJsbridgePortraitRadio.setOnClickListener(null);
    viewJsbridgePortraitRadio = null;
    viewJsbridgeLandscapeRadio.setOnClickListener(null);
    viewJsbridgeLandscapeRadio = null;
    // The click-only views are cleared the same way. They have no fragment field, so this is the
    // only place their listeners are released.
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
    viewFooterAction.setOnClickListener(null);
    viewFooterAction = null;
    viewExtraAction.setOnClickListener(null);
    viewExtraAction = null;
    viewRightAction.setOnClickListener(null);
    viewRightAction = null;
    viewPlayTimeReset.setOnClickListener(null);
    viewPlayTimeReset = null;
    viewMenuSettings.setOnClickListener(null);
    viewMenuSettings = null;
    viewMenuLogout.setOnClickListener(null);
    viewMenuLogout = null;
    viewJsbridgeSubmit.setOnClickListener(null);
    viewJsbridgeSubmit = null;
  }
}

/*
 * Connects a SettingViewMgr's view fields and button clicks to the views found under a given root
 * view, and later undoes that connection. The constructor looks up each required id and casts the
 * view into the matching target field where one exists. For each clickable view it also keeps the
 * view in a private field and attaches a debouncing listener that forwards to target.onClick.
 * unbind clears the target's fields, removes the listeners through the kept references and drops
 * them. It must follow the constructor and may run only once, because a second call throws.
 */
package org.teldetix.video.cartoon.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class SettingViewMgr_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private SettingViewMgr target;

  /**
   * These private references to the clickable views are kept apart from the target's fields, so
   * unbind can still remove each listener after it has nulled those fields.
   */
  private View cartoonPlayerBtnFavorView;

  private View downloadBtnView;

  private View singleRecBtnView;

  private View audioBtnView;

  private View reportBtnView;

  private View timmerBtnView;

  private View forbitBtnView;

  private View eyesProtectBtnView;

  private View shareCircleBtnView;

  private View shareFriendBtnView;

  private View dlanBtnView;

  private View danmuSwitchBtnView;

  private View speedBtnView;

  private View unfoldBtnView;

  /**
   * Every id looked up here must exist under source, and each view must match the class given to
   * castView, or binding fails at this point. The description strings serve only as text for those
   * failures.
   */
  public SettingViewMgr_ViewBinding(final SettingViewMgr target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cartoon_player_btn_favor, "field 'cartoon_player_btn_favor' and method 'onClick'");
    target.cartoon_player_btn_favor = Utils.castView(view, R.id.cartoon_player_btn_favor, "field 'cartoon_player_btn_favor'", TextView.class);
    cartoonPlayerBtnFavorView = view;
    // Every button forwards the same way to target.onClick, so that method has to tell the buttons
    // apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_btn, "field 'mDownloadBtn' and method 'onClick'");
    target.mDownloadBtn = Utils.castView(view, R.id.download_btn, "field 'mDownloadBtn'", TextView.class);
    downloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_rec_btn, "field 'mSingleRecBtn' and method 'onClick'");
    target.mSingleRecBtn = Utils.castView(view, R.id.single_rec_btn, "field 'mSingleRecBtn'", TextView.class);
    singleRecBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_btn_audio, "field 'mAudioImg' and method 'onClick'");
    target.mAudioImg = Utils.castView(view, R.id.player_btn_audio, "field 'mAudioImg'", TextView.class);
    audioBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept here, since
    // unbind has no listener to remove from them.
    target.mTimmerTxt = Utils.findRequiredViewAsType(source, R.id.timmer_txt, "field 'mTimmerTxt'", TextView.class);
    target.mBrightnessBar = Utils.findRequiredViewAsType(source, R.id.brightness_bar, "field 'mBrightnessBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.more_btn_report, "field 'mReportTxt' and method 'onClick'");
    target.mReportTxt = Utils.castView(view, R.id.more_btn_report, "field 'mReportTxt'", TextView.class);
    reportBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBrightnessLayout = Utils.findRequiredViewAsType(source, R.id.brightness_layout, "field 'mBrightnessLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.timmer_btn, "field 'mTimmerBtn' and method 'onClick'");
    target.mTimmerBtn = Utils.castView(view, R.id.timmer_btn, "field 'mTimmerBtn'", TextView.class);
    timmerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fobbiden_btn, "field 'mForbitTxt' and method 'onClick'");
    target.mForbitTxt = Utils.castView(view, R.id.fobbiden_btn, "field 'mForbitTxt'", TextView.class);
    forbitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGridLayout = Utils.findRequiredViewAsType(source, R.id.buttons_gridlayout, "field 'mGridLayout'", GridLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_eyes_protect, "field 'mEyesProtected' and method 'onClick'");
    target.mEyesProtected = Utils.castView(view, R.id.btn_eyes_protect, "field 'mEyesProtected'", TextView.class);
    eyesProtectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_circle, "field 'mShareCircle' and method 'onClick'");
    target.mShareCircle = Utils.castView(view, R.id.btn_share_circle, "field 'mShareCircle'", TextView.class);
    shareCircleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_friend, "field 'mShareFriend' and method 'onClick'");
    target.mShareFriend = Utils.castView(view, R.id.btn_share_friend, "field 'mShareFriend'", TextView.class);
    shareFriendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cartoon_player_btn_dlan, "field 'mDlanTxt' and method 'onClick'");
    target.mDlanTxt = Utils.castView(view, R.id.cartoon_player_btn_dlan, "field 'mDlanTxt'", TextView.class);
    dlanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_danmu_switch, "field 'btn_danmu_switch' and method 'onClick'");
    target.btn_danmu_switch = Utils.castView(view, R.id.btn_danmu_switch, "field 'btn_danmu_switch'", TextView.class);
    danmuSwitchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTimmerLayout = Utils.findRequiredViewAsType(source, R.id.timmer_layout, "field 'mTimmerLayout'", LinearLayout.class);
    // The speed button is bound as a LinearLayout rather than a TextView, so the layout must
    // declare this id with a compatible type or the cast fails.
    view = Utils.findRequiredView(source, R.id.btn_speed_choose, "field 'mSpeedBtn' and method 'onClick'");
    target.mSpeedBtn = Utils.castView(view, R.id.btn_speed_choose, "field 'mSpeedBtn'", LinearLayout.class);
    speedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSpeedTxt = Utils.findRequiredViewAsType(source, R.id.txt_speed_choose, "field 'mSpeedTxt'", TextView.class);
    // The unfold button has no field on the target; only its listener is bound, so unfoldBtnView
    // is the only reference to it held anywhere in this binding.
    view = Utils.findRequiredView(source, R.id.btn_unflod, "method 'onClick'");
    unfoldBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is read into a local and then nulled before any other work, so a repeated unbind
    // reaches the exception instead of clearing the fields twice.
    SettingViewMgr target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling these fields releases the target's references to the views; the listeners are still
    // attached at this point and are removed below.
    target.cartoon_player_btn_favor = null;
    target.mDownloadBtn = null;
    target.mSingleRecBtn = null;
    target.mAudioImg = null;
    target.mTimmerTxt = null;
    target.mBrightnessBar = null;
    target.mReportTxt = null;
    target.mBrightnessLayout = null;
    target.mTimmerBtn = null;
    target.mForbitTxt = null;
    target.mGridLayout = null;
    target.mEyesProtected = null;
    target.mShareCircle = null;
    target.mShareFriend = null;
    target.mDlanTxt = null;
    target.btn_danmu_switch = null;
    target.mTimmerLayout = null;
    target.mSpeedBtn = null;
    target.mSpeedTxt = null;

    // Each anonymous listener captures target, so removing it stops the view hierarchy from
    // keeping the manager reachable after unbinding.
    cartoonPlayerBtnFavorView.setOnClickListener(null);
    cartoonPlayerBtnFavorView = null;
    downloadBtnView.setOnClickListener(null);
    downloadBtnView = null;
    singleRecBtnView.setOnClickListener(null);
    singleRecBtnView = null;
    audioBtnView.setOnClickListener(null);
    audioBtnView = null;
    reportBtnView.setOnClickListener(null);
    reportBtnView = null;
    timmerBtnView.setOnClickListener(null);
    timmerBtnView = null;
    forbitBtnView.setOnClickListener(null);
    forbitBtnView = null;
    eyesProtectBtnView.setOnClickListener(null);
    eyesProtectBtnView = null;
    shareCircleBtnView.setOnClickListener(null);
    shareCircleBtnView = null;
    shareFriendBtnView.setOnClickListener(null);
    shareFriendBtnView = null;
    dlanBtnView.setOnClickListener(null);
    dlanBtnView = null;
    danmuSwitchBtnView.setOnClickListener(null);
    danmuSwitchBtnView = null;
    speedBtnView.setOnClickListener(null);
    speedBtnView = null;
    unfoldBtnView.setOnClickListener(null);
    unfoldBtnView = null;
  }
}

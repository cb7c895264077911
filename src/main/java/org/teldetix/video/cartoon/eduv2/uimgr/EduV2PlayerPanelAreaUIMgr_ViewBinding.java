/*
 * Butter Knife view binding for the player's control panel manager. The constructor looks up each
 * panel widget by id under the given root view and stores it in the target's fields. Seven of
 * those widgets get debounced click listeners that all forward to the target's single onClick,
 * which must tell them apart by the view passed in. The binding keeps its own references to those
 * seven views so that unbind, after clearing every target field, can still reach them to detach
 * their listeners.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public class EduV2PlayerPanelAreaUIMgr_ViewBinding implements Unbinder {
  private EduV2PlayerPanelAreaUIMgr target;

  /**
   * Each of the seven View fields holds one clickable widget only so that unbind can remove its
   * listener; the target's copy of the same widget is already null by then.
   */
  private View volumeImgView;

  private View playerImgView;

  private View backFullScreenView;

  private View speedTxtView;

  private View pipTxtView;

  private View languageView;

  private View rateFlView;

  /**
   * The target is final because every anonymous click listener below captures it. Each lookup uses
   * a required find, so a layout missing any of these ids fails here rather than leaving a null
   * field on the target.
   */
  public EduV2PlayerPanelAreaUIMgr_ViewBinding(final EduV2PlayerPanelAreaUIMgr target,
      View source) {
    this.target = target;

    View view;
    target.mSeekBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.panel_seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mProgressTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_txt, "field 'mProgressTxt'", TextView.class);
    // Clickable widgets take two steps: first a plain required lookup, then a cast to the field's
    // type, so the uncast view can also be stored for unbind.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.volume_img, "field 'mVolumnImg' and method 'onClick'");
    target.mVolumnImg = butterknife.internal.Utils.castView(view, R.id.volume_img, "field 'mVolumnImg'", ImageView.class);
    volumeImgView = view;
    // The debouncing listener drops a repeat click that comes while an earlier one is still being
    // handled, so one quick double tap reaches target.onClick only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.player_btn_rate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.player_btn_rate, "field 'player_btn_rate'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.player_img, "field 'mPlayerImg' and method 'onClick'");
    target.mPlayerImg = butterknife.internal.Utils.castView(view, R.id.player_img, "field 'mPlayerImg'", ImageView.class);
    playerImgView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", FontTextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_back_full_screen, "field 'mBtnBackFullScreenImg' and method 'onClick'");
    target.mBtnBackFullScreenImg = butterknife.internal.Utils.castView(view, R.id.btn_back_full_screen, "field 'mBtnBackFullScreenImg'", ImageView.class);
    backFullScreenView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.speed_txt, "field 'mSpeedTxt' and method 'onClick'");
    target.mSpeedTxt = butterknife.internal.Utils.castView(view, R.id.speed_txt, "field 'mSpeedTxt'", TextView.class);
    speedTxtView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_panel_top = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_panel_top, "field 'll_panel_top'", LinearLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.pip_txt, "field 'mPipTxt' and method 'onClick'");
    target.mPipTxt = butterknife.internal.Utils.castView(view, R.id.pip_txt, "field 'mPipTxt'", TextView.class);
    pipTxtView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This widget is bound as a TextView, so its layout entry must be a TextView or a subclass, or
    // the cast fails.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_player_btn_language, "field 'iv_player_btn_language' and method 'onClick'");
    target.iv_player_btn_language = butterknife.internal.Utils.castView(view, R.id.iv_player_btn_language, "field 'iv_player_btn_language'", TextView.class);
    languageView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.volume_or_rate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.volume_or_rate, "field 'volume_or_rate'", FrameLayout.class);
    // The rate container is clickable as a whole, while player_btn_rate and player_rate_zqyh_img
    // are bound separately with no listener of their own.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.player_btn_rate_fl, "field 'player_btn_rate_fl' and method 'onClick'");
    target.player_btn_rate_fl = butterknife.internal.Utils.castView(view, R.id.player_btn_rate_fl, "field 'player_btn_rate_fl'", FrameLayout.class);
    rateFlView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last lookup has no listener; the target only reads or changes it.
    target.player_rate_zqyh_img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.player_rate_zqyh_img, "field 'player_rate_zqyh_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    EduV2PlayerPanelAreaUIMgr target = this.target;
    // A second unbind call, or a call after a failed constructor that never set the target, ends
    // here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target is cleared before its fields, so the binding drops its own link to the manager
    // even if a later step throws.
    this.target = null;

    target.mSeekBar = null;
    target.mProgressTxt = null;
    target.mVolumnImg = null;
    target.player_btn_rate = null;
    target.mPlayerImg = null;
    target.mTitleTxt = null;
    target.mBtnBackFullScreenImg = null;
    target.mSpeedTxt = null;
    target.ll_panel_top = null;
    target.mPipTxt = null;
    target.iv_player_btn_language = null;
    target.volume_or_rate = null;
    target.player_btn_rate_fl = null;
    target.player_rate_zqyh_img = null;

    // Each listener holds the captured target, so removing it stops the view from keeping the
    // manager reachable after unbind.
    volumeImgView.setOnClickListener(null);
    volumeImgView = null;
    playerImgView.setOnClickListener(null);
    playerImgView = null;
    backFullScreenView.setOnClickListener(null);
    backFullScreenView = null;
    speedTxtView.setOnClickListener(null);
    speedTxtView = null;
    pipTxtView.setOnClickListener(null);
    pipTxtView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    rateFlView.setOnClickListener(null);
    rateFlView = null;
  }
}

/*
 * Binds the control panel's views into the target. Seven views (volumn_img, player_img,
 * back_full_screen_img, speed_txt, pip_txt, iv_player_btn_language and player_btn_rate_fl) are
 * clickable and send debounced clicks to the same target.onClick. The other seven are only looked
 * up and stored. unbind nulls all fourteen fields, then removes the seven listeners; a second call
 * throws.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.video.child.R;

public class PadV2PlayerPanelAreaUIMgr_ViewBinding implements Unbinder {
  private PadV2PlayerPanelAreaUIMgr target;

  private View volumnImgView;

  private View playerImgView;

  private View backFullScreenImgView;

  private View speedTxtView;

  private View pipTxtView;

  private View languageView;

  private View rateLayoutView;

  public PadV2PlayerPanelAreaUIMgr_ViewBinding(final PadV2PlayerPanelAreaUIMgr target, View source) {
    this.target = target;

    View view;
    // Lookups not wired to a click go straight to the field. A missing id or a wrong view type
    // throws IllegalStateException.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.panel_seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mProgressTxt = Utils.findRequiredViewAsType(source, R.id.progress_txt, "field 'mProgressTxt'", TextView.class);
    // A clickable view is found first and then cast, so the same view object can be kept for
    // removing its listener later.
    view = Utils.findRequiredView(source, R.id.volumn_img, "field 'mVolumnImg' and method 'onClick'");
    target.mVolumnImg = Utils.castView(view, R.id.volumn_img, "field 'mVolumnImg'", ImageView.class);
    volumnImgView = view;
    // All seven listeners call one onClick, so the target has to branch on the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // player_btn_rate is only stored; clicks go to its frame player_btn_rate_fl, which is bound
    // further down.
    target.player_btn_rate = Utils.findRequiredViewAsType(source, R.id.player_btn_rate, "field 'player_btn_rate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.player_img, "field 'mPlayerImg' and method 'onClick'");
    target.mPlayerImg = Utils.castView(view, R.id.player_img, "field 'mPlayerImg'", ImageView.class);
    playerImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.back_full_screen_img, "field 'mBtnBackFullScreenImg' and method 'onClick'");
    target.mBtnBackFullScreenImg = Utils.castView(view, R.id.back_full_screen_img, "field 'mBtnBackFullScreenImg'", ImageView.class);
    backFullScreenImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_txt, "field 'mSpeedTxt' and method 'onClick'");
    target.mSpeedTxt = Utils.castView(view, R.id.speed_txt, "field 'mSpeedTxt'", TextView.class);
    speedTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_panel_top = Utils.findRequiredViewAsType(source, R.id.ll_panel_top, "field 'll_panel_top'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pip_txt, "field 'mPipTxt' and method 'onClick'");
    target.mPipTxt = Utils.castView(view, R.id.pip_txt, "field 'mPipTxt'", TextView.class);
    pipTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is cast to TextView, so the layout must declare a TextView or a subclass.
    view = Utils.findRequiredView(source, R.id.iv_player_btn_language, "field 'iv_player_btn_language' and method 'onClick'");
    target.iv_player_btn_language = Utils.castView(view, R.id.iv_player_btn_language, "field 'iv_player_btn_language'", TextView.class);
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.volume_or_rate = Utils.findRequiredViewAsType(source, R.id.volume_or_rate, "field 'volume_or_rate'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.player_btn_rate_fl, "field 'player_btn_rate_fl' and method 'onClick'");
    target.player_btn_rate_fl = Utils.castView(view, R.id.player_btn_rate_fl, "field 'player_btn_rate_fl'", FrameLayout.class);
    rateLayoutView = view;
    // The debounced listener drops a repeat click that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Looked up last; the order of lookups has no effect on the result.
    target.player_rate_zqyh_img = Utils.findRequiredViewAsType(source, R.id.player_rate_zqyh_img, "field 'player_rate_zqyh_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    PadV2PlayerPanelAreaUIMgr target = this.target;
    // The target is cleared before any field is touched, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // The views are kept in separate fields, so their listeners can be removed after the target's
    // fields are nulled.
    volumnImgView.setOnClickListener(null);
    volumnImgView = null;
    playerImgView.setOnClickListener(null);
    playerImgView = null;
    backFullScreenImgView.setOnClickListener(null);
    backFullScreenImgView = null;
    speedTxtView.setOnClickListener(null);
    speedTxtView = null;
    pipTxtView.setOnClickListener(null);
    pipTxtView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    rateLayoutView.setOnClickListener(null);
    rateLayoutView = null;
  }
}

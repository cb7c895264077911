/*
 * Binds the player panel's views from an inflated layout into the fields of a
 * PlayerPanelAreaUIMgr, and sends clicks on seven of them to its single onClick method. The
 * constructor looks up each id under source and casts the view to the field's type. For each
 * clickable view it also keeps the plain View in a private field, so unbind can detach that view's
 * listener later. unbind undoes all of this and works once per binding: a second call throws
 * because target has already been cleared.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import res.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class PlayerPanelAreaUIMgr_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what later calls to unbind check to find that the
   * bindings were already released.
   */
  private PlayerPanelAreaUIMgr target;

  /**
   * These seven fields hold the views that received click listeners, so unbind can clear those
   * listeners even after it has nulled the target's own fields.
   */
  private View volumeImgView;

  private View backFullScreenView;

  private View speedTxtView;

  private View playerImgView;

  private View languageView;

  private View rateFrameView;

  private View pipTxtView;

  public PlayerPanelAreaUIMgr_ViewBinding(final PlayerPanelAreaUIMgr target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field being bound, so a failed lookup or cast can report which
    // binding it was for.
    target.mSeekBar = ViewFinder.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mProgressTxt = ViewFinder.findRequiredViewAsType(source, R.id.progress_txt, "field 'mProgressTxt'", TextView.class);
    // A clickable view is looked up once as a plain View and then cast, so the same instance goes
    // into the target field and into the private field used for listener removal.
    view = ViewFinder.findRequiredView(source, R.id.volume_img, "field 'mVolumnImg' and method 'onClick'");
    target.mVolumnImg = ViewFinder.castView(view, R.id.volume_img, "field 'mVolumnImg'", ImageView.class);
    volumeImgView = view;
    // The debouncing listener drops rapid repeat clicks before doClick runs, so onClick is not
    // fired several times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view in this panel calls the same target.onClick, so that method has to
        // tell the views apart by v's id.
        target.onClick(v);
      }
    });
    // player_btn_rate gets a field but no listener; clicks in the rate area are handled through
    // player_btn_rate_fl, which is bound further down.
    target.player_btn_rate = ViewFinder.findRequiredViewAsType(source, R.id.player_btn_rate, "field 'player_btn_rate'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.player_img, "field 'mPlayerImg' and method 'onClick'");
    target.mPlayerImg = ViewFinder.castView(view, R.id.player_img, "field 'mPlayerImg'", ImageView.class);
    playerImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleTxt = ViewFinder.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", FontTextView.class);
    view = ViewFinder.findRequiredView(source, R.id.btn_back_full_screen, "field 'mBtnBackFullScreenImg' and method 'onClick'");
    target.mBtnBackFullScreenImg = ViewFinder.castView(view, R.id.btn_back_full_screen, "field 'mBtnBackFullScreenImg'", ImageView.class);
    backFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.speed_txt, "field 'mSpeedTxt' and method 'onClick'");
    target.mSpeedTxt = ViewFinder.castView(view, R.id.speed_txt, "field 'mSpeedTxt'", TextView.class);
    speedTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_panel_top = ViewFinder.findRequiredViewAsType(source, R.id.ll_panel_top, "field 'll_panel_top'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.pip_txt, "field 'mPipTxt' and method 'onClick'");
    target.mPipTxt = ViewFinder.castView(view, R.id.pip_txt, "field 'mPipTxt'", TextView.class);
    pipTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.iv_player_btn_language, "field 'iv_player_btn_language' and method 'onClick'");
    target.iv_player_btn_language = ViewFinder.castView(view, R.id.iv_player_btn_language, "field 'iv_player_btn_language'", TextView.class);
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // volume_or_rate is a plain field with no click handling.
    target.volume_or_rate = ViewFinder.findRequiredViewAsType(source, R.id.volume_or_rate, "field 'volume_or_rate'", FrameLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.player_btn_rate_fl, "field 'player_btn_rate_fl' and method 'onClick'");
    target.player_btn_rate_fl = ViewFinder.castView(view, R.id.player_btn_rate_fl, "field 'player_btn_rate_fl'", FrameLayout.class);
    rateFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last field bound; as with the rest, a missing id here makes construction fail
    // rather than leaving the field null.
    target.player_rate_zqyh_img = ViewFinder.findRequiredViewAsType(source, R.id.player_rate_zqyh_img, "field 'player_rate_zqyh_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the target's fields be nulled after this.target has already been
    // cleared.
    PlayerPanelAreaUIMgr target = this.target;
    // Calling unbind a second time is an error, not a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields makes target stop referencing the views, so they can be
    // collected after the layout is gone.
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

    // Listeners are dropped so the detached views stop holding the anonymous DebouncingOnClickListener, which
    // captures the target.
    volumeImgView.setOnClickListener(null);
    // The stored view reference is dropped as well, so the binding object no longer points at any
    // view.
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
    rateFrameView.setOnClickListener(null);
    rateFrameView = null;
  }
}

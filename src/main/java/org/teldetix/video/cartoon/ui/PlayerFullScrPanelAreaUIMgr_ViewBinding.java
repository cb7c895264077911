/*
 * Connects PlayerFullScrPanelAreaUIMgr to its inflated layout. The constructor looks up each view
 * by id, casts it into the matching target field, and routes clicks on the six buttons to
 * target.onClick through DebouncingOnClickListener. It keeps the target and the clickable views so
 * unbind can clear the target's fields and detach the listeners.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.R;

public class PlayerFullScrPanelAreaUIMgr_ViewBinding implements Unbinder {
  /**
   * Null marks the binding as already released.
   */
  private PlayerFullScrPanelAreaUIMgr target;

  /**
   * This and the next five fields hold the clickable views only so unbind can detach their
   * listeners.
   */
  private View playButtonView;

  private View nextButtonView;

  private View episodeButtonView;

  private View seriesTitleButtonView;

  private View backButtonView;

  private View qimoButtonView;

  /**
   * Every lookup is required: a missing id or a view of the wrong type makes the constructor throw
   * with the quoted field description rather than leave a field null.
   */
  public PlayerFullScrPanelAreaUIMgr_ViewBinding(final PlayerFullScrPanelAreaUIMgr target,
      View source) {
    this.target = target;

    View view;
    target.player_progress_txt_cur = Utils.findRequiredViewAsType(source, R.id.player_progress_txt_cur, "field 'player_progress_txt_cur'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.player_progress_bar, "field 'mSeekBar'", SeekBar.class);
    target.player_progress_txt_total = Utils.findRequiredViewAsType(source, R.id.player_progress_txt_total, "field 'player_progress_txt_total'", TextView.class);
    // Each button is fetched first as a plain View, so the same reference can be cast into the
    // target field, kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.player_btn_play, "field 'player_btn_play' and method 'onClick'");
    target.player_btn_play = Utils.castView(view, R.id.player_btn_play, "field 'player_btn_play'", ImageView.class);
    playButtonView = view;
    // The debouncing listener filters repeated clicks before they reach onClick, on top of the
    // ClickGuard checks made inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_pad_btn_next, "field 'player_pad_btn_next' and method 'onClick'");
    target.player_pad_btn_next = Utils.castView(view, R.id.player_pad_btn_next, "field 'player_pad_btn_next'", ImageView.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_episode, "field 'btn_episode' and method 'onClick'");
    target.btn_episode = Utils.castView(view, R.id.btn_episode, "field 'btn_episode'", FontTextView.class);
    episodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_series_title, "field 'btn_series_title' and method 'onClick'");
    target.btn_series_title = Utils.castView(view, R.id.btn_series_title, "field 'btn_series_title'", FontTextView.class);
    seriesTitleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_fullscreen, "field 'btn_back_fullscreen' and method 'onClick'");
    target.btn_back_fullscreen = Utils.castView(view, R.id.btn_back_fullscreen, "field 'btn_back_fullscreen'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.video_title = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'video_title'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_qimo, "field 'btn_qimo' and method 'onClick'");
    target.btn_qimo = Utils.castView(view, R.id.btn_qimo, "field 'btn_qimo'", ImageView.class);
    qimoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PlayerFullScrPanelAreaUIMgr target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the views; setPlayingState and
    // updateTimeText check their views for null, so they do nothing afterwards.
    target.player_progress_txt_cur = null;
    target.mSeekBar = null;
    target.player_progress_txt_total = null;
    target.player_btn_play = null;
    target.player_pad_btn_next = null;
    target.btn_episode = null;
    target.btn_series_title = null;
    target.btn_back_fullscreen = null;
    target.video_title = null;
    target.btn_qimo = null;

    // The listeners are removed so the views no longer hold the anonymous listeners, which
    // reference target.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    episodeButtonView.setOnClickListener(null);
    episodeButtonView = null;
    seriesTitleButtonView.setOnClickListener(null);
    seriesTitleButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    qimoButtonView.setOnClickListener(null);
    qimoButtonView = null;
  }
}

/*
 * Binds views from DailyTaskActivity's layout into its fields and sends taps on iv_img, iv_clock,
 * iv_lu and iv_puzzle_back to its single onClick through debouncing listeners. The clickable views
 * are also kept here so unbind can detach their listeners. unbind clears both the fields and the
 * listeners, and calling it a second time throws IllegalStateException.
 */
package com.velreren.video.child.newcomer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FrameAnimImageView;

import org.teldetix.video.view.ScoreTextView;

public class DailyTaskActivity_ViewBinding implements Unbinder {
  private DailyTaskActivity target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View viewIvImg;
  private View viewIvClock;
  private View viewIvLu;
  private View viewPuzzleBack;

  public DailyTaskActivity_ViewBinding(final DailyTaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from source, so the
    // layout must keep every id bound here.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'iv_img' and method 'onClick'");
    target.iv_img = Utils.castView(view, R.id.iv_img, "field 'iv_img'", FrescoImageView.class);
    viewIvImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clock, "field 'iv_clock' and method 'onClick'");
    target.iv_clock = Utils.castView(view, R.id.iv_clock, "field 'iv_clock'", ImageView.class);
    viewIvClock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lu, "field 'iv_lu' and method 'onClick'");
    target.iv_lu = Utils.castView(view, R.id.iv_lu, "field 'iv_lu'", FrameAnimImageView.class);
    viewIvLu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are bound as fields only; no click listener is attached.
    target.rl_daily_task_layout = Utils.findRequiredViewAsType(source, R.id.rl_daily_task_layout, "field 'rl_daily_task_layout'", RelativeLayout.class);
    target.btn_score = Utils.findRequiredViewAsType(source, R.id.btn_score, "field 'btn_score'", ScoreTextView.class);
    // The back button gets no field; only its view is kept, for clearing the listener.
    view = Utils.findRequiredView(source, R.id.iv_puzzle_back, "method 'onClick'");
    viewPuzzleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DailyTaskActivity target = this.target;
    // Nulling target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.iv_clock = null;
    target.iv_lu = null;
    target.rl_daily_task_layout = null;
    target.btn_score = null;

    viewIvImg.setOnClickListener(null);
    viewIvImg = null;
    viewIvClock.setOnClickListener(null);
    viewIvClock = null;
    viewIvLu.setOnClickListener(null);
    viewIvLu = null;
    viewPuzzleBack.setOnClickListener(null);
    viewPuzzleBack = null;
  }
}

/*
 * Binds PuzzleRewardView's fields to views in the inflated layout and routes taps on the home and
 * next buttons to its onClick, doing at runtime what the @BindView and @OnClick annotations
 * declare for ButterKnife. Every lookup is required, so a missing id or a view of the wrong type
 * throws while binding. unbind clears all eight fields and both listeners; it may run once, and a
 * second call throws.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.catchdoll.ShareCommonView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.PuzzleShareView;

public class PuzzleRewardView_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses it as the bound flag.
   */
  private PuzzleRewardView target;

  /**
   * Kept so unbind can remove the listener set on the home button.
   */
  private View viewRewardHome;

  private View viewRewardNext;

  /**
   * ButterKnife.bind creates this with the view as target and the inflated root as source.
   */
  public PuzzleRewardView_ViewBinding(final PuzzleRewardView target, View source) {
    this.target = target;

    View view;
    target.ll_reward_btn = Utils.findRequiredViewAsType(source, R.id.ll_reward_btn, "field 'll_reward_btn'", LinearLayout.class);
    target.tv_star_num = Utils.findRequiredViewAsType(source, R.id.tv_star_num, "field 'tv_star_num'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reward_home, "field 'btn_reward_home' and method 'onClick'");
    target.btn_reward_home = Utils.castView(view, R.id.btn_reward_home, "field 'btn_reward_home'", FontTextView.class);
    viewRewardHome = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap on next does not
    // advance two games.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reward_next, "field 'btn_reward_next' and method 'onClick'");
    target.btn_reward_next = Utils.castView(view, R.id.btn_reward_next, "field 'btn_reward_next'", FontTextView.class);
    viewRewardNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.iv_list_reward = Utils.findRequiredViewAsType(source, R.id.iv_list_reward, "field 'iv_list_reward'", FrescoImageView.class);
    target.iv_level = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", FrescoImageView.class);
    target.puzzle_share = Utils.findRequiredViewAsType(source, R.id.puzzle_share, "field 'puzzle_share'", PuzzleShareView.class);
    target.sc_common = Utils.findRequiredViewAsType(source, R.id.sc_common, "field 'sc_common'", ShareCommonView.class);
  }

  @Override
  public void unbind() {
    PuzzleRewardView target = this.target;
    // Clearing target first makes any later unbind call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_reward_btn = null;
    target.tv_star_num = null;
    target.btn_reward_home = null;
    target.btn_reward_next = null;
    target.iv_list_reward = null;
    target.iv_level = null;
    target.puzzle_share = null;
    target.sc_common = null;

    // The listeners are removed so the buttons no longer reach the cleared target.
    viewRewardHome.setOnClickListener(null);
    viewRewardHome = null;
    viewRewardNext.setOnClickListener(null);
    viewRewardNext = null;
  }
}

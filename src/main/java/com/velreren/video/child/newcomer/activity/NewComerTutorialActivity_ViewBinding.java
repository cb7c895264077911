/*
 * Connects a tutorial activity to its inflated layout by looking up seven views by id in the given
 * root view and storing them in the activity's fields. Clicks on the back button, the reward-login
 * button and the reward area all go to the activity's single onClick. unbind clears the fields and
 * the listeners, and it may run only once per binding.
 */
package com.velreren.video.child.newcomer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

import org.teldetix.video.view.ScoreTextView;

public class NewComerTutorialActivity_ViewBinding implements Unbinder {
  private NewComerTutorialActivity target;

  private View backView;

  private View rewardLoginView;

  private View rewardAreaView;

  public NewComerTutorialActivity_ViewBinding(final NewComerTutorialActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131362104, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, 2131362104, "field 'mBtnBack'", ImageView.class);
    // The view is also kept here because unbind first nulls the activity's fields and still needs
    // this reference to remove the listener.
    backView = view;
    // ButterKnife's debouncing listener ignores a further click that arrives before the previous
    // one has been handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBtnScore = Utils.findRequiredViewAsType(source, R.id.btn_score, "field 'mBtnScore'", ScoreTextView.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_tutorial_content, "field 'mRvContent'", RecyclerView.class);
    target.mReWard = Utils.findRequiredViewAsType(source, R.id.iv_list_reward, "field 'mReWard'", ImageView.class);
    target.mTvStarNum = Utils.findRequiredViewAsType(source, R.id.tv_star_num, "field 'mTvStarNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reward_login, "field 'mBtnRewardLogin' and method 'onClick'");
    target.mBtnRewardLogin = Utils.castView(view, R.id.btn_reward_login, "field 'mBtnRewardLogin'", TextView.class);
    rewardLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reward_area, "field 'mRLRewardArea' and method 'onClick'");
    target.mRLRewardArea = Utils.castView(view, R.id.rl_reward_area, "field 'mRLRewardArea'", RelativeLayout.class);
    rewardAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewComerTutorialActivity target = this.target;
    // A second call to unbind fails here rather than dereferencing views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnScore = null;
    target.mRvContent = null;
    target.mReWard = null;
    target.mTvStarNum = null;
    target.mBtnRewardLogin = null;
    target.mRLRewardArea = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer keep it reachable after unbind.
    backView.setOnClickListener(null);
    backView = null;
    rewardLoginView.setOnClickListener(null);
    rewardLoginView = null;
    rewardAreaView.setOnClickListener(null);
    rewardAreaView = null;
  }
}

/*
 * Binds the views of a short-video activity's layout into fields of that activity and wires eight
 * of them to the activity's single onClick method. unbind reverses both steps. The constructor
 * must run on the UI thread, after the layout exists, and looks up each view in the given source
 * view. Views that get a click listener are also kept in this object's own fields, because unbind
 * needs them to detach those listeners after the activity's fields are cleared. A binding can be
 * unbound only once.
 */
package com.velreren.video.child.shortvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;
import com.velreren.video.child.cocosar.view.CustomViewPager;
import com.velreren.video.child.shortvideo.view.TabView;

public class ShortVideoActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private ShortVideoActivity target;

  /**
   * Each saved view below carries a click listener that refers to the target, so unbind keeps
   * these references to remove those listeners.
   */
  private View viewTabRecommend;

  private View viewTabInterest;

  private View viewTabActivity;

  private View viewTabMine;

  private View viewTabTake;

  private View viewShortVideoBack;

  private View viewGuideCategory;

  private View viewShortVideoSearch;

  /**
   * Every view is required: a missing id or a view of the wrong type throws an exception naming
   * the field. A layout change that drops or retypes an id therefore fails at bind time instead of
   * leaving a null field. Plain fields are found and typed in one call; clickable ones are found,
   * cast, saved and then given a listener.
   */
  @UiThread
  public ShortVideoActivity_ViewBinding(final ShortVideoActivity target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_recommend, "field 'tab_recommend' and method 'onClick'");
    target.tab_recommend = Utils.castView(view, R.id.tab_recommend, "field 'tab_recommend'", TabView.class);
    viewTabRecommend = view;
    // The debouncing listener drops rapid repeat clicks. Every clickable view forwards to the same
    // target.onClick and passes the clicked view, so the handler can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_interest, "field 'tab_interest' and method 'onClick'");
    target.tab_interest = Utils.castView(view, R.id.tab_interest, "field 'tab_interest'", TabView.class);
    viewTabInterest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_activity, "field 'tab_activity' and method 'onClick'");
    target.tab_activity = Utils.castView(view, R.id.tab_activity, "field 'tab_activity'", TabView.class);
    viewTabActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine, "field 'tab_mine' and method 'onClick'");
    target.tab_mine = Utils.castView(view, R.id.tab_mine, "field 'tab_mine'", TabView.class);
    viewTabMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_take, "field 'tab_take' and method 'onClick'");
    target.tab_take = Utils.castView(view, R.id.tab_take, "field 'tab_take'", RelativeLayout.class);
    viewTabTake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.short_video_back, "field 'short_video_back' and method 'onClick'");
    target.short_video_back = Utils.castView(view, R.id.short_video_back, "field 'short_video_back'", ImageView.class);
    viewShortVideoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_category, "field 'guide_category' and method 'onClick'");
    target.guide_category = Utils.castView(view, R.id.guide_category, "field 'guide_category'", LinearLayout.class);
    viewGuideCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The guide animation, the star icon and the content layout get no listener, so they have no
    // saved view field.
    target.short_video_guide = Utils.findRequiredViewAsType(source, R.id.short_video_guide, "field 'short_video_guide'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.short_video_search, "field 'short_video_search' and method 'onClick'");
    target.short_video_search = Utils.castView(view, R.id.short_video_search, "field 'short_video_search'", ImageView.class);
    viewShortVideoSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tab_star = Utils.findRequiredViewAsType(source, R.id.tab_star, "field 'tab_star'", ImageView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
  }

  /**
   * Captures and clears target first, so a repeated call throws, then nulls every bound field in
   * the activity. Removing each saved view's listener breaks the path from the view back to the
   * activity through the anonymous listener, which captured the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShortVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.radiogroup = null;
    target.tab_recommend = null;
    target.tab_interest = null;
    target.tab_activity = null;
    target.tab_mine = null;
    target.tab_take = null;
    target.short_video_back = null;
    target.guide_category = null;
    target.short_video_guide = null;
    target.short_video_search = null;
    target.tab_star = null;
    target.rl_content = null;

    viewTabRecommend.setOnClickListener(null);
    viewTabRecommend = null;
    viewTabInterest.setOnClickListener(null);
    viewTabInterest = null;
    viewTabActivity.setOnClickListener(null);
    viewTabActivity = null;
    viewTabMine.setOnClickListener(null);
    viewTabMine = null;
    viewTabTake.setOnClickListener(null);
    viewTabTake = null;
    viewShortVideoBack.setOnClickListener(null);
    viewShortVideoBack = null;
    viewGuideCategory.setOnClickListener(null);
    viewGuideCategory = null;
    viewShortVideoSearch.setOnClickListener(null);
    viewShortVideoSearch = null;
  }
}

/*
 * Connects CardSub582ViewHolder to its inflated layout: the constructor finds each of the 18 views
 * by id, checks its type and writes it into the matching holder field. Seven of those views also
 * get a debouncing click listener that forwards to the holder's onClick, and each of the seven is
 * kept in a field of this class. unbind nulls the holder's fields, removes those seven listeners
 * and can run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class CardSub582ViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder; unbind sets it to null, so a second unbind call fails.
   */
  private CardSub582ViewHolder target;

  /**
   * Kept so unbind can remove this view's listener after the holder's own field has been nulled;
   * the six fields below serve the same purpose.
   */
  private View manageHeadPortraitView;

  private View userCurrentView;

  private View layoutFollowsView;

  private View layoutFansView;

  private View ftLoginBtnView;

  private View imgVipView;

  private View rlHeadView;

  public CardSub582ViewHolder_ViewBinding(final CardSub582ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the id is missing from the layout, and castView fails if
    // the view has the wrong type; the error text names the field and method involved.
    view = Utils.findRequiredView(source, R.id.manage_head_portrait, "field 'manage_head_portrait' and method 'onClick'");
    target.manage_head_portrait = Utils.castView(view, R.id.manage_head_portrait, "field 'manage_head_portrait'", FrescoImageView.class);
    manageHeadPortraitView = view;
    // The debouncing listener drops taps that come too close to the previous one, so that a double
    // tap does not, for example, send two follow requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {target.onClick(p0);
      }
    });
    // Views that are not clicked only need a lookup and a type check, done in one call.
    target.manage_head_container = Utils.findRequiredViewAsType(source, R.id.manage_head_container, "field 'manage_head_container'", LinearLayout.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.user_age = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'user_age'", TextView.class);
    target.img_user_gender = Utils.findRequiredViewAsType(source, R.id.img_user_gender, "field 'img_user_gender'", FrescoImageView.class);
    target.card_content = Utils.findRequiredViewAsType(source, R.id.card_content, "field 'card_content'", RelativeLayout.class);
    target.user_info = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'user_info'", LinearLayout.class);
    // The follow/current-child button; its taps reach onClick, which also reads its tag and
    // selected state.
    view = Utils.findRequiredView(source, R.id.user_current, "field 'user_current' and method 'onClick'");
    target.user_current = Utils.castView(view, R.id.user_current, "field 'user_current'", TextView.class);
    userCurrentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {target.onClick(p0);
      }
    });
    target.social_info = Utils.findRequiredViewAsType(source, R.id.social_info, "field 'social_info'", LinearLayout.class);
    target.social_fans_count = Utils.findRequiredViewAsType(source, R.id.social_fans_count, "field 'social_fans_count'", TextView.class);
    target.social_follow_count = Utils.findRequiredViewAsType(source, R.id.social_follow_count, "field 'social_follow_count'", TextView.class);
    target.tv_danmu_count = Utils.findRequiredViewAsType(source, R.id.tv_danmu_count, "field 'tv_danmu_count'", TextView.class);
    // Both social list containers send taps to onClick, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.layout_follows, "field 'layout_follows' and method 'onClick'");
    target.layout_follows = Utils.castView(view, R.id.layout_follows, "field 'layout_follows'", LinearLayout.class);
    layoutFollowsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fans, "field 'layout_fans' and method 'onClick'");
    target.layout_fans = Utils.castView(view, R.id.layout_fans, "field 'layout_fans'", LinearLayout.class);
    layoutFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {target.onClick(p0);
      }
    });
    target.ll_no_login = Utils.findRequiredViewAsType(source, R.id.ll_no_login, "field 'll_no_login'", LinearLayout.class);
    // Login button shown inside the no-login container.
    view = Utils.findRequiredView(source, R.id.ft_login_btn, "field 'ft_login_btn' and method 'onClick'");
    target.ft_login_btn = Utils.castView(view, R.id.ft_login_btn, "field 'ft_login_btn'", FontTextView.class);
    ftLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {target.onClick(p0);
      }
    });
    // VIP icon; its tap goes through onClick to the payment flow.
    view = Utils.findRequiredView(source, R.id.img_vip, "field 'img_vip' and method 'onClick'");
    target.img_vip = Utils.castView(view, R.id.img_vip, "field 'img_vip'", FrescoImageView.class);
    imgVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {target.onClick(p0);
      }
    });
    // The head container and the avatar inside it both route to the same head branch of onClick.
    view = Utils.findRequiredView(source, R.id.rl_head, "field 'rl_head' and method 'onClick'");
    target.rl_head = Utils.castView(view, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    rlHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CardSub582ViewHolder target = this.target;
    // A second call throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what the holder's follow callback checks, so a reply that arrives
    // later does not touch released views.
    target.manage_head_portrait = null;
    target.manage_head_container = null;
    target.user_name = null;
    target.user_age = null;
    target.img_user_gender = null;
    target.card_content = null;
    target.user_info = null;
    target.user_current = null;
    target.social_info = null;
    target.social_fans_count = null;
    target.social_follow_count = null;
    target.tv_danmu_count = null;
    target.layout_follows = null;
    target.layout_fans = null;
    target.ll_no_login = null;
    target.ft_login_btn = null;
    target.img_vip = null;
    target.rl_head = null;

    // Listeners are removed through the saved views, since the holder's fields were just set to
    // null.
    manageHeadPortraitView.setOnClickListener(null);
    manageHeadPortraitView = null;
    userCurrentView.setOnClickListener(null);
    userCurrentView = null;
    layoutFollowsView.setOnClickListener(null);
    layoutFollowsView = null;
    layoutFansView.setOnClickListener(null);
    layoutFansView = null;
    ftLoginBtnView.setOnClickListener(null);
    ftLoginBtnView = null;
    imgVipView.setOnClickListener(null);
    imgVipView = null;
    rlHeadView.setOnClickListener(null);
    rlHeadView = null;
  }
}

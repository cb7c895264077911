/*
 * Wires one fans-relation list row to its holder: the constructor looks up each child view of the
 * row by resource id, stores it in a holder field, and routes clicks on five of them to the
 * holder's onClick. Those five clickable views are also kept in private fields, so unbind can
 * still detach their listeners after the holder's own references are cleared. Build one binding
 * per row view, and call unbind at most once, since a second call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.SocialDetailItemView;
import com.velreren.video.child.view.VipHeadView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class FansRelationsItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null as the first step of unbind, which is how a repeated unbind call is detected.
   */
  private FansRelationsItemViewHolder target;

  /**
   * Saved apart from the holder's avatarView so unbind can still reach this view to detach its
   * listener; the four view fields below serve the same purpose for their views.
   */
  private View viewSocialUserHead;

  private View viewSocialUserName;

  private View viewIvVip;

  private View viewBtnSocialAddFriend;

  private View viewCardContent;

  /**
   * target is final because each anonymous click listener captures it, so every listener keeps the
   * holder reachable from its row view until unbind detaches it.
   */
  public FansRelationsItemViewHolder_ViewBinding(final FansRelationsItemViewHolder target, View source) {
    this.target = target;

    View view;
    // The description string names both the holder field and the click method bound to this view.
    view = ViewFinder.findRequiredView(source, 2131366831, "field 'social_user_head' and method 'onClick'");
    target.avatarView = ViewFinder.castView(view, 2131366831, "field 'social_user_head'", VipHeadView.class);
    viewSocialUserHead = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives while an earlier
    // debounced click is still being handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views share the holder's single onClick, which has to tell them apart
        // by the View passed in.
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131366832, "field 'social_user_name' and method 'onClick'");
    target.nicknameView = ViewFinder.castView(view, 2131366832, "field 'social_user_name'", TextView.class);
    viewSocialUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131364196, "field 'iv_vip' and method 'onClick'");
    target.vipBadgeView = ViewFinder.castView(view, 2131364196, "field 'iv_vip'", FrescoImageView.class);
    viewIvVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362402, "field 'btn_social_add_friend' and method 'onClick'");
    target.followButton = ViewFinder.castView(view, 2131362402, "field 'btn_social_add_friend'", Button.class);
    viewBtnSocialAddFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362490, "field 'card_content' and method 'onClick'");
    target.cardContainer = ViewFinder.castView(view, 2131362490, "field 'card_content'", RelativeLayout.class);
    viewCardContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views get no click listeners, so unbind only has to clear their holder fields.
    target.newFanBadge = ViewFinder.findRequiredViewAsType(source, 2131363709, "field 'ic_new'", ImageView.class);
    target.statsTable = ViewFinder.findRequiredViewAsType(source, 2131362946, "field 'mDetailArea'", TableLayout.class);
    target.emptyStatsText = ViewFinder.findRequiredViewAsType(source, 2131362960, "field 'detail_tips'", TextView.class);
    // statItems is built from the four detail item views in the order their ids are written here,
    // and every element reuses the same description string.
    target.statItems = ViewFinder.listOf(new SocialDetailItemView[] {
        ViewFinder.findRequiredViewAsType(source, 2131362955, "field 'mDetailItemViews'", SocialDetailItemView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362956, "field 'mDetailItemViews'", SocialDetailItemView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362957, "field 'mDetailItemViews'", SocialDetailItemView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362958, "field 'mDetailItemViews'", SocialDetailItemView.class)});
  }

  @Override
  public void unbind() {
    FansRelationsItemViewHolder target = this.target;
    // Reading target into a local and nulling the field before anything else makes a second call
    // fail here rather than touch fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the holder fields drops the holder's references to this row's views.
    target.avatarView = null;
    target.nicknameView = null;
    target.vipBadgeView = null;
    target.followButton = null;
    target.cardContainer = null;
    target.newFanBadge = null;
    target.statsTable = null;
    target.emptyStatsText = null;
    target.statItems = null;

    // Listeners are removed through the saved views, which still point at the views after the
    // holder fields above were set to null.
    viewSocialUserHead.setOnClickListener(null);
    viewSocialUserHead = null;
    viewSocialUserName.setOnClickListener(null);
    viewSocialUserName = null;
    viewIvVip.setOnClickListener(null);
    viewIvVip = null;
    viewBtnSocialAddFriend.setOnClickListener(null);
    viewBtnSocialAddFriend = null;
    viewCardContent.setOnClickListener(null);
    viewCardContent = null;
  }
}

/*
 * Connects a CardSub916ViewHolder to its layout. The constructor finds fourteen views by id and
 * assigns them to holder fields, and it attaches a debouncing listener to five views that forwards
 * each click to the holder's onClick. The five clickable views are also remembered in this binding
 * so unbind can remove their listeners after nulling the holder fields. into_message_list is
 * reached only through its private field.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub916ViewHolder_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until unbind; null marks the binding as already released.
   */
  private CardSub916ViewHolder target;
  /**
   * Views that got click listeners, kept so unbind can detach them without relying on the holder's
   * fields.
   */
  private View bottomBtnView;
  private View topRightAdsView;
  private View myAssetsButtonView;
  private View scoreRootView;
  private View intoMessageListView;

  /**
   * target is final because the listener classes below capture it; every id is searched for under
   * source.
   */
  public CardSub916ViewHolder_ViewBinding(final CardSub916ViewHolder target, View source) {
    this.target = target;

    View view;
    // The background and description images are plain display fields with no click handling.
    target.vipInfoCardBg = ViewFinder.findRequiredViewAsType(source, R.id.vip_info_card_bg, "field 'vipInfoCardBg'", FrescoImageView.class);
    target.descriptionImage = ViewFinder.findRequiredViewAsType(source, R.id.description_image, "field 'descriptionImage'", FrescoImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.bottom_btn, "field 'mBottomBtn' and method 'onClick'");
    target.mBottomBtn = ViewFinder.castView(view, R.id.bottom_btn, "field 'mBottomBtn'", FrescoImageView.class);
    bottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // open_push_img is clickable in this card, so it goes through separate fetch, cast and
    // listener steps instead of a single typed lookup.
    view = ViewFinder.findRequiredView(source, R.id.open_push_img, "field 'mSetTopRightAds' and method 'onClick'");
    target.mSetTopRightAds = ViewFinder.castView(view, R.id.open_push_img, "field 'mSetTopRightAds'", FrescoImageView.class);
    topRightAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same shared handler as the other clicks; the holder tells the views apart by the v
        // passed in.
        target.onClick(v);
      }
    });
    target.mSetUserDate = ViewFinder.findRequiredViewAsType(source, R.id.user_info_date, "field 'mSetUserDate'", FontTextView.class);
    target.user_info_vip = ViewFinder.findRequiredViewAsType(source, R.id.user_info_vip, "field 'user_info_vip'", FontTextView.class);
    target.child_vip_info_portrait = ViewFinder.findRequiredViewAsType(source, R.id.child_vip_info_portrait, "field 'child_vip_info_portrait'", VipHeadView.class);
    target.child_info_name = ViewFinder.findRequiredViewAsType(source, R.id.child_info_name, "field 'child_info_name'", TextView.class);
    target.mUserIcon = ViewFinder.findRequiredViewAsType(source, R.id.img_user_icon, "field 'mUserIcon'", FrescoImageView.class);
    target.vipInfoCardLayout = ViewFinder.findRequiredViewAsType(source, R.id.vip_info_card_layout, "field 'vipInfoCardLayout'", ConstraintLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.my_assets_button, "field 'myAssetsButton' and method 'onClick'");
    target.myAssetsButton = ViewFinder.castView(view, R.id.my_assets_button, "field 'myAssetsButton'", TextView.class);
    myAssetsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scoreIcon = ViewFinder.findRequiredViewAsType(source, R.id.score, "field 'scoreIcon'", FrescoImageView.class);
    target.mScoreText = ViewFinder.findRequiredViewAsType(source, R.id.score_text, "field 'mScoreText'", FontTextView.class);
    // score_root is the clickable one; scoreIcon and mScoreText above are bound as display fields
    // only.
    view = ViewFinder.findRequiredView(source, R.id.score_root, "field 'scoreRoot' and method 'onClick'");
    target.scoreRoot = ViewFinder.castView(view, R.id.score_root, "field 'scoreRoot'", RelativeLayout.class);
    scoreRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // into_message_list has no holder field; it is fetched only to attach the click listener.
    view = ViewFinder.findRequiredView(source, R.id.into_message_list, "method 'onClick'");
    intoMessageListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardSub916ViewHolder target = this.target;
    // A second unbind finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder fields nulled here match those assigned in the constructor; keep the two lists in
    // step.
    target.vipInfoCardBg = null;
    target.descriptionImage = null;
    target.mBottomBtn = null;
    target.mSetTopRightAds = null;
    target.mSetUserDate = null;
    target.user_info_vip = null;
    target.child_vip_info_portrait = null;
    target.child_info_name = null;
    target.mUserIcon = null;
    target.vipInfoCardLayout = null;
    target.myAssetsButton = null;
    target.scoreIcon = null;
    target.mScoreText = null;
    target.scoreRoot = null;

    // Detaching each listener releases the target it captured.
    bottomBtnView.setOnClickListener(null);
    bottomBtnView = null;
    topRightAdsView.setOnClickListener(null);
    topRightAdsView = null;
    myAssetsButtonView.setOnClickListener(null);
    myAssetsButtonView = null;
    scoreRootView.setOnClickListener(null);
    scoreRootView = null;
    intoMessageListView.setOnClickListener(null);
    intoMessageListView = null;
  }
}

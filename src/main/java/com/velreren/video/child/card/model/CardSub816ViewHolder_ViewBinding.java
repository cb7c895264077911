/*
 * Binds a CardSub816ViewHolder to views inside a source view. The constructor looks up each
 * required child by id and stores it in the holder's fields. It attaches debounced click listeners
 * to five of those views, and every listener forwards to the holder's single onClick(View).
 * unbind() reverses this: it nulls the holder's fields and detaches every listener. It may run
 * only once per binding, because it clears the target reference first and a second call throws.
 * All five clickable views share one handler, so any difference in behaviour has to come from the
 * View argument.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LinearGradientView;
import com.velreren.video.child.view.VipHeadView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub816ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being populated. unbind sets it to null, and that null also marks the binding as
   * already cleared.
   */
  private CardSub816ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener from this view. The other four View fields
   * below serve the same purpose for their views.
   */
  private View bottomButtonView;

  private View setTopRightAdsView;

  private View adsCardView;

  private View scoreRootView;

  private View clickView;

  public CardSub816ViewHolder_ViewBinding(final CardSub816ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if no view with this id exists under
    // source or if the view is not the requested class. The quoted text is used in that error
    // message.
    target.gradientViewBg = Utils.findRequiredViewAsType(source, 2131368079, "field 'gradientViewBg'", LinearGradientView.class);
    target.vipInfoCardBg = Utils.findRequiredViewAsType(source, 2131368080, "field 'vipInfoCardBg'", FrescoImageView.class);
    target.descriptionImage = Utils.findRequiredViewAsType(source, 2131368054, "field 'descriptionImage'", FrescoImageView.class);
    View view;
    // Views that need both a field and a listener are fetched untyped first. The same reference
    // can then be cast into the holder field and also kept for later listener removal.
    view = Utils.findRequiredView(source, 2131368042, "field 'mBottomBtn' and method 'onClick'");
    target.mBottomBtn = Utils.castView(view, 2131368042, "field 'mBottomBtn'", FrescoImageView.class);
    bottomButtonView = view;
    // DebouncingOnClickListener ignores further debounced clicks until its re-enable is posted
    // back to the main thread. A quick double tap across two of these views therefore produces one
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131366611, "field 'mSetTopRightAds' and method 'onClick'");
    target.mSetTopRightAds = Utils.castView(view, 2131366611, "field 'mSetTopRightAds'", FrescoImageView.class);
    setTopRightAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mSetUserDate = Utils.findRequiredViewAsType(source, 2131367881, "field 'mSetUserDate'", FontTextView.class);
    target.user_info_vip = Utils.findRequiredViewAsType(source, 2131367897, "field 'user_info_vip'", FontTextView.class);
    target.child_vip_info_portrait = Utils.findRequiredViewAsType(source, 2131362576, "field 'child_vip_info_portrait'", VipHeadView.class);
    target.child_info_name = Utils.findRequiredViewAsType(source, 2131362572, "field 'child_info_name'", TextView.class);
    target.mUserIcon = Utils.findRequiredViewAsType(source, 2131368082, "field 'mUserIcon'", FrescoImageView.class);
    view = Utils.findRequiredView(source, 2131368077, "field 'adsCard' and method 'onClick'");
    target.adsCard = Utils.castView(view, 2131368077, "field 'adsCard'", FrescoImageView.class);
    adsCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.scoreIcon = Utils.findRequiredViewAsType(source, 2131363869, "field 'scoreIcon'", FrescoImageView.class);
    target.vipInfoCardLayout = Utils.findRequiredViewAsType(source, 2131368081, "field 'vipInfoCardLayout'", ConstraintLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.mScoreText = Utils.findRequiredViewAsType(source, 2131367564, "field 'mScoreText'", FontTextView.class);
    view = Utils.findRequiredView(source, 2131364543, "field 'scoreRoot' and method 'onClick'");
    target.scoreRoot = Utils.castView(view, 2131364543, "field 'scoreRoot'", RelativeLayout.class);
    scoreRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // This view has no holder field. It is looked up only to receive the shared click handler, and
    // clickView is its sole reference.
    view = Utils.findRequiredView(source, 2131364465, "method 'onClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    CardSub816ViewHolder target = this.target;
    // Because target is cleared before any other work, a repeat call fails here instead of
    // touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's view fields lets the view tree be collected even if the holder itself
    // is still referenced.
    target.gradientViewBg = null;
    target.vipInfoCardBg = null;
    target.descriptionImage = null;
    target.mBottomBtn = null;
    target.mSetTopRightAds = null;
    target.mSetUserDate = null;
    target.user_info_vip = null;
    target.child_vip_info_portrait = null;
    target.child_info_name = null;
    target.mUserIcon = null;
    target.adsCard = null;
    target.scoreIcon = null;
    target.vipInfoCardLayout = null;
    target.root = null;
    target.mScoreText = null;
    target.scoreRoot = null;

    // Each anonymous listener captures target, so the listeners are removed too. Otherwise the
    // views would keep the holder reachable.
    bottomButtonView.setOnClickListener(null);
    bottomButtonView = null;
    setTopRightAdsView.setOnClickListener(null);
    setTopRightAdsView = null;
    adsCardView.setOnClickListener(null);
    adsCardView = null;
    scoreRootView.setOnClickListener(null);
    scoreRootView = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}

/*
 * Binds seven views of a VipChooseCardViewHolder in one constructor pass. These are the child's
 * name, age and portrait, the card title and status texts, and the membership background and VIP
 * icon images. unbind releases them in the same order and fails with IllegalStateException when
 * called after the bindings are gone.
 */
package com.velreren.video.child.vipdecorations;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

import binding.ViewFinder;

public final class VipChooseCardViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind clears this, and the null check on it guards against a second release.
   */
  private VipChooseCardViewHolder target;

  public VipChooseCardViewHolder_ViewBinding(VipChooseCardViewHolder target, View source) {
    this.target = target;

    target.childInfoName = ViewFinder.findRequiredViewAsType(source, 2131362572, "field 'childInfoName'", FontTextView.class);
    target.childInfoAge = ViewFinder.findRequiredViewAsType(source, 2131362568, "field 'childInfoAge'", FontTextView.class);
    // The portrait is bound as a VipHeadView, unlike the text and image views around it.
    target.childVipInfoPortrait = ViewFinder.findRequiredViewAsType(source, 2131362576, "field 'childVipInfoPortrait'", VipHeadView.class);
    target.tvCardTitle = ViewFinder.findRequiredViewAsType(source, 2131367319, "field 'tvCardTitle'", FontTextView.class);
    target.fvMembershipBg = ViewFinder.findRequiredViewAsType(source, 2131363461, "field 'fvMembershipBg'", FrescoImageView.class);
    target.vipInfoIcon = ViewFinder.findRequiredViewAsType(source, 2131368082, "field 'vipInfoIcon'", FrescoImageView.class);
    target.tvCardStatus = ViewFinder.findRequiredViewAsType(source, 2131367318, "field 'tvCardStatus'", FontTextView.class);
  }

  @Override
  public void unbind() {
    VipChooseCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.childInfoName = null;
    target.childInfoAge = null;
    target.childVipInfoPortrait = null;
    target.tvCardTitle = null;
    target.fvMembershipBg = null;
    target.vipInfoIcon = null;
    target.tvCardStatus = null;
  }
}

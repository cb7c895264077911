/*
 * Wires ClubRankViewHolder's five view fields by looking each id up in the source view. unbind
 * clears those fields and the target reference.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class ClubRankViewHolder_ViewBinding<T extends ClubRankViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ClubRankViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not of the given type; the
    // quoted field name is used in that error.
    target.mRankOrderImg = Utils.findRequiredViewAsType(source, R.id.club_rank_order_img, "field 'mRankOrderImg'", ImageView.class);
    target.mUserHeadImg = Utils.findRequiredViewAsType(source, R.id.user_head_portrait, "field 'mUserHeadImg'", FrescoImageView.class);
    target.mParticNameTxt = Utils.findRequiredViewAsType(source, R.id.partic_name, "field 'mParticNameTxt'", TextView.class);
    target.mRankStarTxt = Utils.findRequiredViewAsType(source, R.id.rank_star_num, "field 'mRankStarTxt'", TextView.class);
    target.mRankOrderTxt = Utils.findRequiredViewAsType(source, R.id.club_rank_order_txt, "field 'mRankOrderTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRankOrderImg = null;
    target.mUserHeadImg = null;
    target.mParticNameTxt = null;
    target.mRankStarTxt = null;
    target.mRankOrderTxt = null;

    // Dropping the target releases the holder and arms the repeated-unbind check above.
    this.target = null;
  }
}

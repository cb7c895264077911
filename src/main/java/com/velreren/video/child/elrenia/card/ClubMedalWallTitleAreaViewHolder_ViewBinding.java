/*
 * Connects a ClubMedalWallTitleAreaViewHolder to the same six ids as the pad title-area binding.
 * None of the views has a listener, so unbind only nulls the holder's fields, and it may be called
 * once.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubMedalWallTitleAreaViewHolder_ViewBinding implements Unbinder {
  private ClubMedalWallTitleAreaViewHolder target;

  public ClubMedalWallTitleAreaViewHolder_ViewBinding(ClubMedalWallTitleAreaViewHolder target,
      View source) {
    this.target = target;

    // Views are looked up with findView and cast through the class argument. This binding stores
    // none of them itself.
    target.avatar = ViewFinder.findView(source, R.id.user_icon, "field 'userIcon'", FrescoImageView.class);
    target.medalImage = ViewFinder.findView(source, R.id.user_medal_icon, "field 'userMedalIcon'", FrescoImageView.class);
    // num_left_icon and num_right_icon fill decorationLeft and decorationRight.
    target.decorationLeft = ViewFinder.findView(source, R.id.num_left_icon, "field 'numLeftIcon'", FrescoImageView.class);
    target.decorationRight = ViewFinder.findView(source, R.id.num_right_icon, "field 'numRightIcon'", FrescoImageView.class);
    target.nicknameText = ViewFinder.findView(source, R.id.user_name, "field 'userName'", TextView.class);
    target.medalCountText = ViewFinder.findView(source, R.id.user_medal_cnt, "field 'userMedalCnt'", TextView.class);
  }

  @Override
  public void unbind() {
    ClubMedalWallTitleAreaViewHolder target = this.target;
    // A second unbind sees target as null and throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields releases the holder's hold on the item's views.
    target.avatar = null;
    target.medalImage = null;
    target.decorationLeft = null;
    target.decorationRight = null;
    target.nicknameText = null;
    target.medalCountText = null;
  }
}

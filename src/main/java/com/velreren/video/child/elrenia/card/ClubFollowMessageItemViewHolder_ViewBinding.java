/*
 * Connects a ClubFollowMessageItemViewHolder to its row layout: the avatar, nickname, message,
 * time, follow button and the image at follow_loading_view. The avatar and the follow button both
 * send taps to the holder's onClick with the tapped view. Those two views are kept here so unbind
 * can remove their listeners. unbind may run once.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubFollowMessageItemViewHolder_ViewBinding implements Unbinder {
  private ClubFollowMessageItemViewHolder target;

  /**
   * This view and followStatusBtnView are kept only so unbind can clear their listeners.
   */
  private View userImgView;

  private View followStatusBtnView;

  public ClubFollowMessageItemViewHolder_ViewBinding(final ClubFollowMessageItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView is used here because the click method depends on this view existing; the
    // result is dereferenced right away.
    view = ViewFinder.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onClick'");
    target.avatar = ViewFinder.castView(view, R.id.user_img, "field 'user_img'", FrescoImageView.class);
    userImgView = view;
    // Butter Knife's debouncing listener lets one click through and ignores another that follows
    // it immediately.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The avatar and the follow button share this handler, so onClick must branch on v.
        target.onClick(v);
      }
    });
    target.nicknameText = ViewFinder.findView(source, R.id.user_name, "field 'user_name'", FontTextView.class);
    target.messageText = ViewFinder.findView(source, R.id.user_action, "field 'user_action'", FontTextView.class);
    target.timeText = ViewFinder.findView(source, R.id.action_time, "field 'action_time'", FontTextView.class);
    view = ViewFinder.findRequiredView(source, R.id.follow_status_btn, "field 'follow_status_btn' and method 'onClick'");
    target.followButton = ViewFinder.castView(view, R.id.follow_status_btn, "field 'follow_status_btn'", FontTextView.class);
    followStatusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // badgeImage takes the FrescoImageView found at follow_loading_view. It has no listener, so
    // nothing is kept here for it.
    target.badgeImage = ViewFinder.findView(source, R.id.follow_loading_view, "field 'follow_loading_view'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    ClubFollowMessageItemViewHolder target = this.target;
    // Nulling target first is what makes any later unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nicknameText = null;
    target.messageText = null;
    target.timeText = null;
    target.followButton = null;
    target.badgeImage = null;

    // The listeners are detached before their views are dropped, so neither view keeps a reference
    // to the holder.
    userImgView.setOnClickListener(null);
    userImgView = null;
    followStatusBtnView.setOnClickListener(null);
    followStatusBtnView = null;
  }
}

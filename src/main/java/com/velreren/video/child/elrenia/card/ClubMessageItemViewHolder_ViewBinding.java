/*
 * Binds the views of one club message item layout into a ClubMessageItemViewHolder and routes taps
 * on the avatar and work image to the holder's onClick. unbind later reverses the binding. The
 * constructor looks up each required view under the source view and assigns it straight into the
 * holder's fields. It keeps its own references only to the two views that carry listeners. unbind
 * may run once per binding, and after it the holder's view fields are null.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubMessageItemViewHolder_ViewBinding implements Unbinder {
  private ClubMessageItemViewHolder target;

  /**
   * Kept only so unbind can detach the click listener; the holder's avatarImage points at this
   * same view object.
   */
  private View userImgView;

  private View worksImgView;

  public ClubMessageItemViewHolder_ViewBinding(final ClubMessageItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onClick'");
    target.avatarImage = ViewFinder.castView(view, R.id.user_img, "field 'user_img'", FrescoImageView.class);
    userImgView = view;
    // The same onClick handles both the avatar and the work image taps, so the clicked view v is
    // what distinguishes them inside the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.works_img, "field 'works_img' and method 'onClick'");
    target.workImage = ViewFinder.castView(view, R.id.works_img, "field 'works_img'", FrescoImageView.class);
    worksImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.videoIcon = ViewFinder.findRequiredViewAsType(source, R.id.video_btn, "field 'video_btn'", ImageView.class);
    target.nicknameText = ViewFinder.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", FontTextView.class);
    target.actionText = ViewFinder.findRequiredViewAsType(source, R.id.user_action, "field 'user_action'", FontTextView.class);
    target.timeText = ViewFinder.findRequiredViewAsType(source, R.id.action_time, "field 'action_time'", FontTextView.class);
    target.expressionImage = ViewFinder.findRequiredViewAsType(source, R.id.emoji_img, "field 'emoji_img'", FrescoImageView.class);
    target.followIcon = ViewFinder.findRequiredViewAsType(source, R.id.follow_status_view, "field 'follow_status_view'", FollowStatusIconView.class);
    target.workContainer = ViewFinder.findRequiredViewAsType(source, R.id.works_container, "field 'works_container'", RelativeLayout.class);
    target.systemContentText = ViewFinder.findRequiredViewAsType(source, R.id.content, "field 'content'", FontTextView.class);
  }

  @Override
  public void unbind() {
    // Reading and then clearing target first makes a second unbind throw instead of running again
    // on already nulled fields.
    ClubMessageItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImage = null;
    target.workImage = null;
    target.videoIcon = null;
    target.nicknameText = null;
    target.actionText = null;
    target.timeText = null;
    target.expressionImage = null;
    target.followIcon = null;
    target.workContainer = null;
    target.systemContentText = null;

    // Detaching the listeners drops the anonymous classes' references to the holder, so the views
    // no longer reach it.
    userImgView.setOnClickListener(null);
    userImgView = null;
    worksImgView.setOnClickListener(null);
    worksImgView = null;
  }
}

/*
 * Connects a ClubFineWorkItemViewHolderPad to the views in its item layout. The constructor looks
 * up each view by resource id and stores it in a field of the holder. Five of those views (cover
 * image, author name, like count, avatar and like animation) also send taps to the holder's single
 * onClick, which receives the tapped view. Those five views are kept here as well, so unbind can
 * detach their listeners later. Call unbind at most once; after it runs, the holder's view fields
 * are null.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubFineWorkItemViewHolderPad_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private ClubFineWorkItemViewHolderPad target;

  /**
   * This field and the next four keep the clickable views. unbind nulls the holder's fields before
   * it clears the listeners, so at that point these are the only handles left to reach them.
   */
  private View ugcPicView;

  private View authorNameView;

  private View authorLikesView;

  private View authorHeadView;

  private View likesAnimView;

  public ClubFineWorkItemViewHolderPad_ViewBinding(final ClubFineWorkItemViewHolderPad target,
      View source) {
    this.target = target;

    View view;
    // Views that get a listener are fetched with findRequiredView, because the result is used at
    // once by setOnClickListener. The description names both the field and the method that depend
    // on this id.
    view = ViewFinder.findRequiredView(source, R.id.fv_ugc_pic, "field 'fv_ugc_pic' and method 'onClick'");
    target.coverImage = ViewFinder.castView(view, R.id.fv_ugc_pic, "field 'fv_ugc_pic'", FrescoImageView.class);
    ugcPicView = view;
    // Butter Knife's DebouncingOnClickListener passes a click on to doClick only when no other
    // debounced click has just been handled. A fast double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same onClick, so the holder has to tell the sources apart by
        // the view v alone.
        target.onClick(v);
      }
    });
    // Views with no click handler are looked up with findView and typed by the class argument.
    // Nothing extra is stored for them in this binding.
    target.checkStatusView = ViewFinder.findView(source, R.id.tv_reviewing, "field 'tv_reviewing'", TextView.class);
    target.videoIcon = ViewFinder.findView(source, R.id.video_btn, "field 'video_btn'", ImageView.class);
    target.titleText = ViewFinder.findView(source, R.id.tv_work_name, "field 'tv_work_name'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_author_name, "field 'tv_author_name' and method 'onClick'");
    target.authorName = ViewFinder.castView(view, R.id.tv_author_name, "field 'tv_author_name'", TextView.class);
    authorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tv_author_likes, "field 'tv_author_likes' and method 'onClick'");
    target.likeCountText = ViewFinder.castView(view, R.id.tv_author_likes, "field 'tv_author_likes'", TextView.class);
    authorLikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fv_author_head, "field 'fv_author_head' and method 'onClick'");
    target.avatar = ViewFinder.castView(view, R.id.fv_author_head, "field 'fv_author_head'", FrescoImageView.class);
    authorHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fv_likes_anim, "field 'fv_likes_anim' and method 'onClick'");
    target.likeButton = ViewFinder.castView(view, R.id.fv_likes_anim, "field 'fv_likes_anim'", FrescoImageView.class);
    likesAnimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The class argument names the type that the holder's followIcon field expects for the view at
    // follow_status_view.
    target.followIcon = ViewFinder.findView(source, R.id.follow_status_view, "field 'follow_status_view'", FollowStatusIconView.class);
  }

  @Override
  public void unbind() {
    ClubFineWorkItemViewHolderPad target = this.target;
    // Copying target to a local and nulling the field before any other work makes a repeated
    // unbind fail fast with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.checkStatusView = null;
    target.videoIcon = null;
    target.titleText = null;
    target.authorName = null;
    target.likeCountText = null;
    target.avatar = null;
    target.likeButton = null;
    target.followIcon = null;

    // Each listener is removed before its field is nulled. The anonymous listener captures the
    // final target, so while it stays attached, the view keeps the holder reachable.
    ugcPicView.setOnClickListener(null);
    ugcPicView = null;
    authorNameView.setOnClickListener(null);
    authorNameView = null;
    authorLikesView.setOnClickListener(null);
    authorLikesView = null;
    authorHeadView.setOnClickListener(null);
    authorHeadView = null;
    likesAnimView.setOnClickListener(null);
    likesAnimView = null;
  }
}

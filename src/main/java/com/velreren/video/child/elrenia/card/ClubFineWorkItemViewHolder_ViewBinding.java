/*
 * Connects a ClubFineWorkItemViewHolder to its item layout. It uses the same resource ids and
 * click wiring as the pad binding but fills differently named holder fields. The constructor finds
 * each view, assigns it to the holder, and hooks five of them (cover, author name, like count,
 * avatar, like animation) to the holder's onClick with the tapped view. unbind clears the holder's
 * fields and then detaches those five listeners. It must run only once.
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

public class ClubFineWorkItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. A null here means the bindings are already cleared.
   */
  private ClubFineWorkItemViewHolder target;

  /**
   * This field and the next four hold the views that carry listeners, so unbind can reach them
   * after the holder's fields are gone.
   */
  private View ugcPicView;

  private View authorNameView;

  private View authorLikesView;

  private View authorHeadView;

  private View likesAnimView;

  public ClubFineWorkItemViewHolder_ViewBinding(final ClubFineWorkItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The result is dereferenced by setOnClickListener right after the cast, so this id must
    // resolve to a view in the layout.
    view = ViewFinder.findRequiredView(source, R.id.fv_ugc_pic, "field 'fv_ugc_pic' and method 'onClick'");
    target.coverImage = ViewFinder.castView(view, R.id.fv_ugc_pic, "field 'fv_ugc_pic'", FrescoImageView.class);
    ugcPicView = view;
    // The debouncing listener drops a click that arrives right after another debounced click,
    // which keeps double taps from firing onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets the one shared onClick tell the five tappable views apart.
        target.onClick(v);
      }
    });
    // auditMask, videoIcon and titleView have no listener. They are only assigned to the holder
    // and are not kept in this binding.
    target.auditMask = ViewFinder.findView(source, R.id.tv_reviewing, "field 'tv_reviewing'", TextView.class);
    target.videoIcon = ViewFinder.findView(source, R.id.video_btn, "field 'video_btn'", ImageView.class);
    target.titleView = ViewFinder.findView(source, R.id.tv_work_name, "field 'tv_work_name'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_author_name, "field 'tv_author_name' and method 'onClick'");
    target.authorView = ViewFinder.castView(view, R.id.tv_author_name, "field 'tv_author_name'", TextView.class);
    authorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tv_author_likes, "field 'tv_author_likes' and method 'onClick'");
    target.likeCountView = ViewFinder.castView(view, R.id.tv_author_likes, "field 'tv_author_likes'", TextView.class);
    authorLikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fv_author_head, "field 'fv_author_head' and method 'onClick'");
    target.avatarView = ViewFinder.castView(view, R.id.fv_author_head, "field 'fv_author_head'", FrescoImageView.class);
    authorHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fv_likes_anim, "field 'fv_likes_anim' and method 'onClick'");
    target.likeIcon = ViewFinder.castView(view, R.id.fv_likes_anim, "field 'fv_likes_anim'", FrescoImageView.class);
    likesAnimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // followIcon is typed as FollowStatusIconView through the class argument. Like the three plain
    // views above, it is not kept here because it has no listener.
    target.followIcon = ViewFinder.findView(source, R.id.follow_status_view, "field 'follow_status_view'", FollowStatusIconView.class);
  }

  @Override
  public void unbind() {
    ClubFineWorkItemViewHolder target = this.target;
    // Because target is nulled before the rest of the cleanup, a second call throws instead of
    // running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.auditMask = null;
    target.videoIcon = null;
    target.titleView = null;
    target.authorView = null;
    target.likeCountView = null;
    target.avatarView = null;
    target.likeIcon = null;
    target.followIcon = null;

    // Clearing the listener first cuts the path from the view to the anonymous listener, which
    // holds the holder. Only then is the stored reference dropped.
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

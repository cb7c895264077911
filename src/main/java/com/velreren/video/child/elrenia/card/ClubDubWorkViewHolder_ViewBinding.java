/*
 * Binds a dub work card into ClubDubWorkViewHolder. It fills twelve view fields, six of which also
 * send taps to one onClick: cover, author name, like count, avatar, like icon and subject. Each
 * clickable view is looked up once, cast into its field and kept in its own view field. This lets
 * unbind remove the listener after the field is nulled. unbind clears all twelve fields and six
 * listeners and refuses a second call.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubDubWorkViewHolder_ViewBinding implements Unbinder {
  private ClubDubWorkViewHolder target;

  /**
   * Cover picture view, kept for unbinding.
   */
  private View view1465;

  /**
   * Author name view, kept for unbinding.
   */
  private View view1511;

  /**
   * Like count view, kept for unbinding.
   */
  private View view1459;

  /**
   * Avatar view, kept for unbinding.
   */
  private View view1455;

  /**
   * Like icon view, kept for unbinding.
   */
  private View view1457;

  /**
   * Subject view, kept for unbinding like the five above.
   */
  private View viewSubject;

  public ClubDubWorkViewHolder_ViewBinding(final ClubDubWorkViewHolder target, View source) {
    this.target = target;

    View view;
    // The cover is both the coverImage field and a tap target.
    view = ViewFinder.findRequiredView(source, R.id.fv_ugc_pic, "field 'fv_ugc_pic' and method 'onClick'");
    target.coverImage = ViewFinder.castView(view, R.id.fv_ugc_pic, "field 'fv_ugc_pic'", FrescoImageView.class);
    view1465 = view;
    // Every listener in this binding forwards the tapped view to the same onClick, so the handler
    // receives which view fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views are display-only.
    target.reviewOverlay = ViewFinder.findRequiredViewAsType(source, R.id.tv_reviewing, "field 'tv_reviewing'", TextView.class);
    target.videoIcon = ViewFinder.findRequiredViewAsType(source, R.id.video_btn, "field 'video_btn'", ImageView.class);
    target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.tv_work_name, "field 'tv_work_name'", TextView.class);
    target.subName = ViewFinder.findRequiredViewAsType(source, R.id.tv_work_desc, "field 'tv_work_desc'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_author_name, "field 'tv_author_name' and method 'onClick'");
    target.authorView = ViewFinder.castView(view, R.id.tv_author_name, "field 'tv_author_name'", TextView.class);
    view1511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The like count text is clickable too, so taps on the number reach onClick as well as taps on
    // the icon.
    view = ViewFinder.findRequiredView(source, R.id.tv_author_likes, "field 'tv_author_likes' and method 'onClick'");
    target.likeCountView = ViewFinder.castView(view, R.id.tv_author_likes, "field 'tv_author_likes'", TextView.class);
    view1459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fv_author_head, "field 'fv_author_head' and method 'onClick'");
    target.avatarView = ViewFinder.castView(view, R.id.fv_author_head, "field 'fv_author_head'", FrescoImageView.class);
    view1455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The like icon gets its own listener, separate from the count.
    view = ViewFinder.findRequiredView(source, R.id.fv_likes_anim, "field 'fv_likes_anim' and method 'onClick'");
    target.likeIcon = ViewFinder.castView(view, R.id.fv_likes_anim, "field 'fv_likes_anim'", FrescoImageView.class);
    view1457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The subject text is the sixth clickable view.
    view = ViewFinder.findRequiredView(source, R.id.tv_subject, "field 'tv_subject' and method 'onClick'");
    target.subActTitle = ViewFinder.castView(view, R.id.tv_subject, "field 'tv_subject'", TextView.class);
    viewSubject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The author row layout and follow icon are bound without listeners.
    target.contentLayout = ViewFinder.findRequiredViewAsType(source, R.id.rl_work_author, "field 'rl_work_author'", RelativeLayout.class);
    target.followIcon = ViewFinder.findRequiredViewAsType(source, R.id.follow_status_view, "field 'follow_status_view'", FollowStatusIconView.class);
  }

  @Override
  public void unbind() {
    ClubDubWorkViewHolder target = this.target;
    // A null target means unbind already ran; the repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.reviewOverlay = null;
    target.videoIcon = null;
    target.titleView = null;
    target.subName = null;
    target.authorView = null;
    target.likeCountView = null;
    target.avatarView = null;
    target.likeIcon = null;
    target.subActTitle = null;
    target.contentLayout = null;
    target.followIcon = null;

    // All six listeners hold the captured holder, so each is removed before its view reference is
    // dropped.
    view1465.setOnClickListener(null);
    view1465 = null;
    view1511.setOnClickListener(null);
    view1511 = null;
    view1459.setOnClickListener(null);
    view1459 = null;
    view1455.setOnClickListener(null);
    view1455 = null;
    view1457.setOnClickListener(null);
    view1457 = null;
    viewSubject.setOnClickListener(null);
    viewSubject = null;
  }
}

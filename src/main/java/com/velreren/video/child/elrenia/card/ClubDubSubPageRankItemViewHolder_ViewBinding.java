/*
 * Binds a rank row into ClubDubSubPageRankItemViewHolder. The same eight views are bound as in the
 * Pad holder, and taps on the avatar, author name and work picture all go to onClick. The
 * clickable views are found once, cast into their fields and also kept here so their listeners can
 * be removed. unbind clears everything and can be called only once.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubDubSubPageRankItemViewHolder_ViewBinding implements Unbinder {
  private ClubDubSubPageRankItemViewHolder target;

  /**
   * Avatar view held for listener removal.
   */
  private View view1455;

  /**
   * Author name view held for listener removal.
   */
  private View view1511;

  /**
   * Work picture view held for listener removal.
   */
  private View view1465;

  public ClubDubSubPageRankItemViewHolder_ViewBinding(
      final ClubDubSubPageRankItemViewHolder target, View source) {
    this.target = target;

    // Display-only rank views; no listeners are attached.
    target.rankIcon = ViewFinder.findRequiredViewAsType(source, R.id.rank_img, "field 'rankImg'", FrescoImageView.class);
    target.rankText = ViewFinder.findRequiredViewAsType(source, R.id.rank_tv, "field 'rankTv'", TextView.class);
    View view;
    // The lookup result is reused for the cast below, avoiding a second search.
    view = ViewFinder.findRequiredView(source, R.id.fv_author_head, "field 'fv_author_head' and method 'onClick'");
    target.avatarImage = ViewFinder.castView(view, R.id.fv_author_head, "field 'fv_author_head'", FrescoImageView.class);
    view1455 = view;
    // The tapped view is passed as p0, letting one onClick serve all three views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tv_author_name, "field 'tv_author_name' and method 'onClick'");
    target.authorText = ViewFinder.castView(view, R.id.tv_author_name, "field 'tv_author_name'", TextView.class);
    view1511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fv_ugc_pic, "field 'fv_ugc_pic' and method 'onClick'");
    target.logoImage = ViewFinder.castView(view, R.id.fv_ugc_pic, "field 'fv_ugc_pic'", FrescoImageView.class);
    view1465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The likes animation and likes text are bound here but are not clickable.
    target.crownImage = ViewFinder.findRequiredViewAsType(source, R.id.fv_likes_anim, "field 'fv_likes_anim'", FrescoImageView.class);
    target.ticketText = ViewFinder.findRequiredViewAsType(source, R.id.tv_author_likes, "field 'tv_author_likes'", TextView.class);
    // The row root is stored as container with no listener.
    target.container = ViewFinder.findRequiredViewAsType(source, R.id.rank_item_root, "field 'root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClubDubSubPageRankItemViewHolder target = this.target;
    // target is nulled on the first unbind, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankIcon = null;
    target.rankText = null;
    target.avatarImage = null;
    target.authorText = null;
    target.logoImage = null;
    target.crownImage = null;
    target.ticketText = null;
    target.container = null;

    // Detaching all three listeners releases their reference to the holder.
    view1455.setOnClickListener(null);
    view1455 = null;
    view1511.setOnClickListener(null);
    view1511 = null;
    view1465.setOnClickListener(null);
    view1465 = null;
  }
}

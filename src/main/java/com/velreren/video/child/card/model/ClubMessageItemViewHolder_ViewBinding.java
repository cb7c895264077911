/*
 * Connects ClubMessageItemViewHolder to its inflated row with ButterKnife. The constructor looks
 * up each required view by id and casts it into the holder's fields. It also wires the two image
 * views to the holder's onClick through debounced listeners. unbind reverses this, nulling the
 * fields and listeners so the views stop referring to the holder; only one call succeeds.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class ClubMessageItemViewHolder_ViewBinding implements Unbinder {
  private ClubMessageItemViewHolder target;

  private View viewUserImg;

  private View viewWorksImg;

  public ClubMessageItemViewHolder_ViewBinding(final ClubMessageItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the layout lacks this id, so a layout missing any bound
    // view breaks holder creation rather than a later bind. The view is also kept in a field so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onClick'");
    target.user_img = Utils.castView(view, R.id.user_img, "field 'user_img'", FrescoImageView.class);
    viewUserImg = view;
    // DebouncingOnClickListener ignores taps that arrive before it re-enables, so a quick double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.works_img, "field 'works_img' and method 'onClick'");
    target.works_img = Utils.castView(view, R.id.works_img, "field 'works_img'", FrescoImageView.class);
    viewWorksImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.video_btn = Utils.findRequiredViewAsType(source, R.id.video_btn, "field 'video_btn'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", FontTextView.class);
    target.user_action = Utils.findRequiredViewAsType(source, R.id.user_action, "field 'user_action'", FontTextView.class);
    target.action_time = Utils.findRequiredViewAsType(source, R.id.action_time, "field 'action_time'", FontTextView.class);
    target.emoji_img = Utils.findRequiredViewAsType(source, R.id.emoji_img, "field 'emoji_img'", FrescoImageView.class);
    target.follow_status_view = Utils.findRequiredViewAsType(source, R.id.follow_status_view, "field 'follow_status_view'", FollowStatusIconView.class);
    target.works_container = Utils.findRequiredViewAsType(source, R.id.works_container, "field 'works_container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClubMessageItemViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_img = null;
    target.works_img = null;
    target.video_btn = null;
    target.user_name = null;
    target.user_action = null;
    target.action_time = null;
    target.emoji_img = null;
    target.follow_status_view = null;
    target.works_container = null;

    // Each listener captures the holder, so detaching them stops the views from keeping the holder
    // reachable.
    viewUserImg.setOnClickListener(null);
    viewUserImg = null;
    viewWorksImg.setOnClickListener(null);
    viewWorksImg = null;
  }
}

/*
 * Binds a home template item into ClubDubHomeTemplateItemViewHolder: a cover image that also
 * handles taps by calling openTemplateDetail, plus three text views. unbind clears the four fields
 * and the cover's listener, once per binding.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubDubHomeTemplateItemViewHolder_ViewBinding implements Unbinder {
  private ClubDubHomeTemplateItemViewHolder target;

  private View view1335;

  public ClubDubHomeTemplateItemViewHolder_ViewBinding(
      final ClubDubHomeTemplateItemViewHolder target, View source) {
    this.target = target;

    View view;
    // A single lookup backs both the coverImage field and the tap handler.
    view = ViewFinder.findRequiredView(source, R.id.home_template_cover, "field 'coverIv' and method 'onClickCover'");
    target.coverImage = ViewFinder.castView(view, R.id.home_template_cover, "field 'coverIv'", FrescoImageView.class);
    // Stored apart from coverImage so the listener can still be removed after that field is
    // nulled.
    view1335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTemplateDetail();
      }
    });
    // The remaining views are display-only and get no listeners.
    target.frameCountText = ViewFinder.findRequiredViewAsType(source, R.id.home_template_sentence_count, "field 'sentenceCntTv'", TextView.class);
    target.durationText = ViewFinder.findRequiredViewAsType(source, R.id.home_template_duration, "field 'durationTv'", TextView.class);
    target.titleText = ViewFinder.findRequiredViewAsType(source, R.id.home_template_title, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ClubDubHomeTemplateItemViewHolder target = this.target;
    // Rejects a repeat unbind, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.frameCountText = null;
    target.durationText = null;
    target.titleText = null;

    // Detaching the listener stops the cover from keeping the holder reachable.
    view1335.setOnClickListener(null);
    view1335 = null;
  }
}

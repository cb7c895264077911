/*
 * Binds a dub template detail item's cover image and four text views into
 * ClubDubDetailTemplateItemPadViewHolder, and makes a tap on the cover container call
 * openTemplateDetail. unbind nulls the five fields and removes the container listener, and it may
 * run only once per binding.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubDubDetailTemplateItemPadViewHolder_ViewBinding implements Unbinder {
  private ClubDubDetailTemplateItemPadViewHolder target;

  /**
   * The cover container, kept so unbind can detach its listener.
   */
  private View view1336;

  public ClubDubDetailTemplateItemPadViewHolder_ViewBinding(
      final ClubDubDetailTemplateItemPadViewHolder target, View source) {
    this.target = target;

    // The quoted names such as 'coverIv' are passed to ViewFinder with the id; the assigned fields
    // themselves are coverImage, frameCountText and so on.
    target.coverImage = ViewFinder.findRequiredViewAsType(source, R.id.detail_template_cover, "field 'coverIv'", FrescoImageView.class);
    target.frameCountText = ViewFinder.findRequiredViewAsType(source, R.id.detail_template_sentence_count, "field 'sentenceCntTv'", TextView.class);
    target.durationText = ViewFinder.findRequiredViewAsType(source, R.id.detail_template_duration, "field 'durationTv'", TextView.class);
    target.titleText = ViewFinder.findRequiredViewAsType(source, R.id.detail_template_title, "field 'titleTv'", TextView.class);
    target.userCountText = ViewFinder.findRequiredViewAsType(source, R.id.detail_template_people_count, "field 'peopleCount'", TextView.class);
    view1336 = ViewFinder.findRequiredView(source, R.id.detail_template_cover_container, "method 'onClickCover'");
    // The tap does not forward the view; it simply calls openTemplateDetail on the captured
    // holder.
    view1336.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTemplateDetail();
      }
    });
  }

  @Override
  public void unbind() {
    ClubDubDetailTemplateItemPadViewHolder target = this.target;
    // Throws on a second unbind because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.frameCountText = null;
    target.durationText = null;
    target.titleText = null;
    target.userCountText = null;

    // Without this the container would keep the holder alive through the listener.
    view1336.setOnClickListener(null);
    view1336 = null;
  }
}

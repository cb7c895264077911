/*
 * Binds the views of a competition list item into the fields of ClubCompetitionItemViewHolderPad
 * and sends taps on the item root to its onClick. The constructor fills seven typed fields from
 * the source view and puts a debounced listener on the root. unbind then clears those fields and
 * detaches the listener. A binding can be cleared only once.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubCompetitionItemViewHolderPad_ViewBinding implements Unbinder {
  private ClubCompetitionItemViewHolderPad target;

  /**
   * Kept only so that unbind can take the listener back off the root view.
   */
  private View view1313;

  public ClubCompetitionItemViewHolderPad_ViewBinding(
      final ClubCompetitionItemViewHolderPad target, View source) {
    this.target = target;

    // Each lookup pairs a layout id with the expected class; the quoted text is passed to
    // ViewFinder and does not choose the field, which the assignment does.
    target.coverImage = ViewFinder.findRequiredViewAsType(source, R.id.prize_logo, "field 'prize_logo'", FrescoImageView.class);
    target.markImage = ViewFinder.findRequiredViewAsType(source, R.id.prize_logo_mark, "field 'prize_logo_mark'", FrescoImageView.class);
    target.workTitle = ViewFinder.findRequiredViewAsType(source, R.id.work_title, "field 'work_title'", FontTextView.class);
    target.beginDate = ViewFinder.findRequiredViewAsType(source, R.id.publish_time, "field 'publish_time'", FontTextView.class);
    target.activityTitle = ViewFinder.findRequiredViewAsType(source, R.id.prize_activity_name_txt, "field 'prize_activity_name_txt'", FontTextView.class);
    target.actionButton = ViewFinder.findRequiredViewAsType(source, R.id.prize_action_btn, "field 'prize_action_btn'", FontTextView.class);
    target.extraText = ViewFinder.findRequiredViewAsType(source, R.id.jump_works_detail_txt, "field 'jump_works_detail_txt'", FontTextView.class);
    view1313 = ViewFinder.findRequiredView(source, R.id.competition_item_root, "method 'onClick'");
    // The anonymous listener captures target, so while it is attached the root view keeps the
    // holder reachable; DebouncingOnClickListener drops repeated taps before doClick runs.
    view1313.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClubCompetitionItemViewHolderPad target = this.target;
    // On a second call target is already null, so the binding throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind fails at the check above.
    this.target = null;

    target.coverImage = null;
    target.markImage = null;
    target.workTitle = null;
    target.beginDate = null;
    target.activityTitle = null;
    target.actionButton = null;
    target.extraText = null;

    // Removing the listener drops the view's hold on the captured holder.
    view1313.setOnClickListener(null);
    view1313 = null;
  }
}

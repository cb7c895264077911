/*
 * ButterKnife view binder for the pad competition card. The constructor finds each required view
 * by id, casts it, and stores it in a field of the holder. It then attaches a debouncing click
 * listener to one view and forwards its clicks to the holder's onClick. unbind reverses this and
 * may run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class ClubCompetitionItemViewHolderPad_ViewBinding implements Unbinder {
  private ClubCompetitionItemViewHolderPad target;

  private View clickView;

  /**
   * Each findRequiredViewAsType call throws when the id is missing from the source view or the
   * view has another type, so the layout must contain every id listed here.
   */
  public ClubCompetitionItemViewHolderPad_ViewBinding(final ClubCompetitionItemViewHolderPad target,
      View source) {
    this.target = target;
    target.prize_logo = Utils.findRequiredViewAsType(source, 2131364948, "field 'prize_logo'", FrescoImageView.class);
    target.prize_logo_mark = Utils.findRequiredViewAsType(source, 2131364949, "field 'prize_logo_mark'",
        FrescoImageView.class);
    target.work_title = Utils.findRequiredViewAsType(source, 2131367052, "field 'work_title'", FontTextView.class);
    target.publish_time = Utils.findRequiredViewAsType(source, 2131365211, "field 'publish_time'", FontTextView.class);
    target.prize_activity_name_txt = Utils.findRequiredViewAsType(source, 2131364938,
        "field 'prize_activity_name_txt'", FontTextView.class);
    target.prize_action_btn = Utils.findRequiredViewAsType(source, 2131364937, "field 'prize_action_btn'",
        FontTextView.class);
    target.jump_works_detail_txt = Utils.findRequiredViewAsType(source, 2131363721,
        "field 'jump_works_detail_txt'", FontTextView.class);
    // The source parameter is reused to hold the click view, which is kept in clickView so that
    // unbind can remove its listener.
    source = Utils.findRequiredView(source, 2131362565, "method 'onClick'");
    clickView = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a second call reaches the IllegalStateException
    // below.
    ClubCompetitionItemViewHolderPad target = this.target;
    if (target != null) {
      this.target = null;
      target.prize_logo = null;
      target.prize_logo_mark = null;
      target.work_title = null;
      target.publish_time = null;
      target.prize_activity_name_txt = null;
      target.prize_action_btn = null;
      target.jump_works_detail_txt = null;
      clickView.setOnClickListener(null);
      clickView = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}

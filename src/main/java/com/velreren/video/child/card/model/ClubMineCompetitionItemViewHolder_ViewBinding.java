/*
 * Binds ClubMineCompetitionItemViewHolder with ButterKnife, setting no fields. It only puts a
 * debounced click listener on the all-competitions button that calls the holder's onClick, and
 * unbind detaches it.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class ClubMineCompetitionItemViewHolder_ViewBinding implements Unbinder {
  private ClubMineCompetitionItemViewHolder target;

  private View viewAllCompetition;

  public ClubMineCompetitionItemViewHolder_ViewBinding(final ClubMineCompetitionItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_all_competition, "method 'onClick'");
    viewAllCompetition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClubMineCompetitionItemViewHolder target = this.target;
    // Target is cleared first, so a second unbind throws. The listener is then removed so the
    // button no longer references the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewAllCompetition.setOnClickListener(null);
    viewAllCompetition = null;
  }
}

/*
 * Routes a click on the rules view of a ClubMineCompetitionItemViewHolder layout to the holder's
 * onClick and removes the listener on unbind; no holder fields are assigned.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubMineCompetitionItemViewHolder_ViewBinding implements Unbinder {
  private ClubMineCompetitionItemViewHolder target;

  private View rulesView;

  public ClubMineCompetitionItemViewHolder_ViewBinding(
      final ClubMineCompetitionItemViewHolder target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.tv_rules, "method 'onClick'");
    // The holder has no field for this view, so this reference is the only way unbind can find it
    // to clear the listener.
    rulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClubMineCompetitionItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    rulesView.setOnClickListener(null);
    rulesView = null;
  }
}

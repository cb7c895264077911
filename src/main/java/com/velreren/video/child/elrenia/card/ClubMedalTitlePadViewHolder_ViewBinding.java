/*
 * Connects a ClubMedalTitlePadViewHolder to its single TextView at R.id.title. unbind nulls that
 * field and may run only once.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubMedalTitlePadViewHolder_ViewBinding implements Unbinder {
  private ClubMedalTitlePadViewHolder target;

  public ClubMedalTitlePadViewHolder_ViewBinding(ClubMedalTitlePadViewHolder target,
      View source) {
    this.target = target;

    // The view has no listener, so the binding keeps no reference of its own to it.
    target.titleText = ViewFinder.findView(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ClubMedalTitlePadViewHolder target = this.target;
    // target is nulled before the field, so calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
  }
}

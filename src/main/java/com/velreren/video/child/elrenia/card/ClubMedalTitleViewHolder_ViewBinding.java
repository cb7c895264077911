/*
 * Connects a ClubMedalTitleViewHolder to its title TextView. unbind nulls that field and may be
 * called once.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubMedalTitleViewHolder_ViewBinding implements Unbinder {
  private ClubMedalTitleViewHolder target;

  public ClubMedalTitleViewHolder_ViewBinding(ClubMedalTitleViewHolder target, View source) {
    this.target = target;

    // findView with TextView.class types the result for titleText. No listener is attached.
    target.titleText = ViewFinder.findView(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ClubMedalTitleViewHolder target = this.target;
    // Because this.target is nulled first, a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
  }
}

/*
 * Binds the knowledge title row's card title view, a PadCardTitle, into the holder's title field
 * by resource id. unbind releases it, and calling unbind a second time throws instead of clearing
 * again.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PadCardTitle;

import binding.ViewFinder;

public class KnowledgeTitlePlacedViewHolder_ViewBinding implements Unbinder {
  private KnowledgeTitlePlacedViewHolder target;

  public KnowledgeTitlePlacedViewHolder_ViewBinding(KnowledgeTitlePlacedViewHolder target,
      View source) {
    this.target = target;

    target.title = ViewFinder.findRequiredViewAsType(source, 2131362498, "field 'card_title'", PadCardTitle.class);
  }

  @Override
  public void unbind() {
    KnowledgeTitlePlacedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}

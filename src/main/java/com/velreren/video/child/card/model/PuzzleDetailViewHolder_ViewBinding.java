/*
 * Puts the image view found in the root view into the holder's pieceView field, and nulls that
 * field on unbind.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class PuzzleDetailViewHolder_ViewBinding implements Unbinder {
  private PuzzleDetailViewHolder bindingTarget;

  public PuzzleDetailViewHolder_ViewBinding(PuzzleDetailViewHolder bindingTarget, View view) {
    this.bindingTarget = bindingTarget;
    // Fails at once, naming the field, when the id is missing or the view is not an ImageView.
    bindingTarget.pieceView = Utils.findRequiredViewAsType(view, 2131365890, "field 'puzzle_item'", ImageView.class);
  }

  @Override
  public void unbind() {
    PuzzleDetailViewHolder bindingTarget = this.bindingTarget;
    if (bindingTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.bindingTarget = null;
    bindingTarget.pieceView = null;
  }
}

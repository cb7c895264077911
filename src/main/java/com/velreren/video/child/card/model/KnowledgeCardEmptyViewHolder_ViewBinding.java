/*
 * Binds the empty knowledge card's single container layout into the holder's container field and
 * clears it on unbind. There is no click handling, and because unbind nulls target before the
 * field, a second call throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import binding.ViewFinder;

public class KnowledgeCardEmptyViewHolder_ViewBinding implements Unbinder {
  private KnowledgeCardEmptyViewHolder target;

  public KnowledgeCardEmptyViewHolder_ViewBinding(KnowledgeCardEmptyViewHolder target,
      View source) {
    this.target = target;

    target.container = ViewFinder.findRequiredViewAsType(source, 2131363206, "field 'holder'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    KnowledgeCardEmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}

/*
 * Binds a CardSub660ViewHolder's container field to the club_works_layout LinearLayout under
 * source and clears it in unbind, which throws if called a second time because the first call
 * nulls target.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import binding.ViewFinder;

public class CardSub660ViewHolder_ViewBinding implements Unbinder {
  private CardSub660ViewHolder target;

  public CardSub660ViewHolder_ViewBinding(CardSub660ViewHolder target, View source) {
    this.target = target;

    target.container = ViewFinder.findRequiredViewAsType(source, R.id.club_works_layout, "field 'club_works_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CardSub660ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}

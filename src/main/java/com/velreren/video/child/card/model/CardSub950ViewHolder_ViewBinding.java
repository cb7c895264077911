/*
 * Looks up a card's horizontal scroll view and the linear layout holding its item views, and
 * stores both on the holder. unbind clears both fields again. Construction throws if either view
 * is missing or of another class.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.ScrollTriggerHorizontalScrollView;

import butterknife.internal.Utils;

public class CardSub950ViewHolder_ViewBinding implements Unbinder {
  private CardSub950ViewHolder target;

  public CardSub950ViewHolder_ViewBinding(CardSub950ViewHolder target, View source) {
    this.target = target;

    target.itemContainer = Utils.findRequiredViewAsType(source, 2131362674, "field 'club_works_layout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, 2131362675, "field 'scrollView'", ScrollTriggerHorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    CardSub950ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContainer = null;
    target.scrollView = null;
  }
}

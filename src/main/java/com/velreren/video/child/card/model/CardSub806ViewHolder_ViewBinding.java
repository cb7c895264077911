/*
 * Binds a card holder to an item container, a title and a scroll view found by id in a root view.
 * No listeners are attached, so unbind only nulls the three holder fields and throws if it is
 * called twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.ObservableHorizontalScrollView;
import com.velreren.video.child.widget.PadCardTitle;

import binding.ViewFinder;

public class CardSub806ViewHolder_ViewBinding implements Unbinder {
  private CardSub806ViewHolder target;

  public CardSub806ViewHolder_ViewBinding(CardSub806ViewHolder target, View source) {
    this.target = target;

    target.itemContainer = ViewFinder.findRequiredViewAsType(source, 2131365206, "field 'movieLayout'", LinearLayout.class);
    target.cardTitle = ViewFinder.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PadCardTitle.class);
    // This uses the same scroll view id and ObservableHorizontalScrollView type as the CardSub802
    // binding.
    target.scrollView = ViewFinder.findRequiredViewAsType(source, 2131366480, "field 'scrollView'", ObservableHorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    CardSub806ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContainer = null;
    target.cardTitle = null;
    target.scrollView = null;
  }
}

/*
 * Binds a card holder to an item container, a title and a horizontal scroll view found by id in a
 * root view. No listeners are attached, so unbind only nulls those three holder fields and refuses
 * a second call.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PadCardTitle;

import binding.ViewFinder;

public class CardSub805ViewHolder_ViewBinding implements Unbinder {
  private CardSub805ViewHolder target;

  public CardSub805ViewHolder_ViewBinding(CardSub805ViewHolder target, View source) {
    this.target = target;

    target.itemContainer = ViewFinder.findRequiredViewAsType(source, 2131362674, "field 'club_works_layout'", LinearLayout.class);
    target.cardTitle = ViewFinder.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PadCardTitle.class);
    // Unlike the other scrolling bindings in this package, this scroll view is typed as the plain
    // HorizontalScrollView.
    target.scrollView = ViewFinder.findRequiredViewAsType(source, 2131362675, "field 'scrollView'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    CardSub805ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContainer = null;
    target.cardTitle = null;
    target.scrollView = null;
  }
}

/*
 * Binds a CardSub927ViewHolder's item container, title and horizontal scroll view by id in the
 * constructor, and drops those references in unbind. No listeners are attached, so unbinding only
 * nulls fields.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.ObservableHorizontalScrollView;
import com.velreren.video.child.widget.PhoneCardTitle;

import binding.ViewFinder;

public class CardSub927ViewHolder_ViewBinding implements Unbinder {
  private CardSub927ViewHolder target;

  public CardSub927ViewHolder_ViewBinding(CardSub927ViewHolder target, View source) {
    this.target = target;

    target.itemContainer = ViewFinder.findViewAsType(source, 2131365370, "field 'comingSoonLayout'", LinearLayout.class);
    target.title = ViewFinder.findViewAsType(source, 2131362498, "field 'cardTitleLayout'", PhoneCardTitle.class);
    target.scrollView = ViewFinder.findViewAsType(source, 2131366480, "field 'scrollView'", ObservableHorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    CardSub927ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before nulling the holder's views makes any later unbind call throw
    // instead of repeating the work.
    this.target = null;

    target.itemContainer = null;
    target.title = null;
    target.scrollView = null;
  }
}

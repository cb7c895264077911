/*
 * Fills a CardSub665ViewHolder's titleView from card_title and mRootView from the order_notice
 * LinearLayout. Neither view gets a listener, so unbind only has to null those two fields, and a
 * second unbind throws IllegalStateException because the first one clears target.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

public class CardSub665ViewHolder_ViewBinding implements Unbinder {
  private CardSub665ViewHolder target;

  public CardSub665ViewHolder_ViewBinding(CardSub665ViewHolder target, View source) {
    this.target = target;

    target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.card_title, "field 'card_title'", FontTextView.class);
    target.mRootView = ViewFinder.findRequiredViewAsType(source, R.id.order_notice, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CardSub665ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.mRootView = null;
  }
}

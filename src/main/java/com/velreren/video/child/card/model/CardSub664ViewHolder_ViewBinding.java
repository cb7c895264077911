/*
 * Connects a CardSub664ViewHolder to two MerchItemView views, stored as firstItemView and
 * secondItemView, and sends debounced clicks from both to the holder's onClick. The binding keeps
 * its own reference to each clicked view so unbind can remove the listeners after clearing the
 * holder's fields. unbind works once and throws on a repeat call.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.score.view.MerchItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub664ViewHolder_ViewBinding implements Unbinder {
  private CardSub664ViewHolder target;

  /**
   * These hold the same views as firstItemView and secondItemView, kept separately because unbind
   * nulls the holder fields before detaching the listeners.
   */
  private View merchItem1View;

  private View merchItem2View;

  public CardSub664ViewHolder_ViewBinding(final CardSub664ViewHolder target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.merch_item_view_1, "field 'merchItemView1' and method 'onClick'");
    target.firstItemView = ViewFinder.castView(view, R.id.merch_item_view_1, "field 'merchItemView1'", MerchItemView.class);
    merchItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both items share this handler, so onClick must distinguish them by the v it is given.
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.merch_item_view_2, "field 'merchItemView2' and method 'onClick'");
    target.secondItemView = ViewFinder.castView(view, R.id.merch_item_view_2, "field 'merchItemView2'", MerchItemView.class);
    merchItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardSub664ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstItemView = null;
    target.secondItemView = null;

    merchItem1View.setOnClickListener(null);
    merchItem1View = null;
    merchItem2View.setOnClickListener(null);
    merchItem2View = null;
  }
}

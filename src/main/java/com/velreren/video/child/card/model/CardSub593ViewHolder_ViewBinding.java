/*
 * Sets two MallItemView fields on a CardSub593ViewHolder and sends debounced taps on both to its
 * onClick. unbind clears the fields and the listeners, once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.children_mall.MallItemView;

public class CardSub593ViewHolder_ViewBinding implements Unbinder {
  private CardSub593ViewHolder target;

  private View item1;

  private View item2;

  public CardSub593ViewHolder_ViewBinding(final CardSub593ViewHolder target, View source) {
    this.target = target;

    // One lookup serves the field, the listener and unbind. castView throws if the found view is
    // not a MallItemView, and item1 keeps the same object.
    View view = Utils.findRequiredView(source, 2131364670, "field 'mall_item1' and method 'onClick'");
    target.firstItemView = Utils.castView(view, 2131364670, "field 'mall_item1'", MallItemView.class);
    this.item1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both views send taps to the same onClick, so the holder tells them apart only through the
    // view it receives.
    view = Utils.findRequiredView(source, 2131364671, "field 'mall_item2' and method 'onClick'");
    target.secondItemView = Utils.castView(view, 2131364671, "field 'mall_item2'", MallItemView.class);
    this.item2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override

  public void unbind() {
    CardSub593ViewHolder cardSub593ViewHolder = this.target;
    if (cardSub593ViewHolder != null) {
      this.target = null;
      cardSub593ViewHolder.firstItemView = null;
      cardSub593ViewHolder.secondItemView = null;
      // The listeners are removed through item1 and item2 because the holder's copies of these
      // views were nulled just above.
      this.item1.setOnClickListener(null);
      this.item1 = null;
      this.item2.setOnClickListener(null);
      this.item2 = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}

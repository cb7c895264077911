/*
 * Binds a card holder's horizontal scroll view and the linear layout holding its items, and clears
 * both in unbind. No listeners are attached.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.ObservableHorizontalScrollView;

import butterknife.internal.Utils;

public class CardSub963ViewHolder_ViewBinding implements Unbinder {
  private CardSub963ViewHolder target;

  public CardSub963ViewHolder_ViewBinding(CardSub963ViewHolder target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, 2131366480, "field 'scrollView'", ObservableHorizontalScrollView.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, 2131364004, "field 'itemsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CardSub963ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line a second unbind throws at the check above instead of clearing fields again.
    this.target = null;

    target.scrollView = null;
    target.itemContainer = null;
  }
}

/*
 * Binds CardSub605ViewHolder to its layout by looking up its required recycler view and title view
 * and storing them in the holder's fields. No listeners are set, so unbind only nulls those fields
 * after guarding against a second call.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvabex.cupid.R;
import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.widget.PadCardTitleView;

public class CardSub605ViewHolder_ViewBinding implements Unbinder {
  private CardSub605ViewHolder target;

  public CardSub605ViewHolder_ViewBinding(CardSub605ViewHolder target, View source) {
    this.target = target;

    target.mBRecyleView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mBRecyleView'", CartoonRecyclerView.class);
    target.mCardTitle = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'mCardTitle'", PadCardTitleView.class);
  }

  @Override
  public void unbind() {
    CardSub605ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBRecyleView = null;
    target.mCardTitle = null;
  }
}

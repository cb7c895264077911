/*
 * Binds a CardSub10505ViewHolder's recycler view and title view by id, with no listeners. unbind
 * just clears both fields, and throws if the bindings were already cleared.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.Utils;

public class CardSub10505ViewHolder_ViewBinding implements Unbinder {
  private CardSub10505ViewHolder target;

  /**
   * No listeners are set here, so unlike the other bindings target is not final and no view
   * references are kept for unbind.
   */
  public CardSub10505ViewHolder_ViewBinding(CardSub10505ViewHolder target, View source) {
    this.target = target;

    // This id comes from com.norvabex.cupid.R rather than a literal like the other ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mBRecyleView'", CartoonRecyclerView.class);
    // Throws IllegalStateException if the title id is missing from source or the view is not a
    // PadCardTitleView.
    target.titleView = Utils.findRequiredViewAsType(source, 2131362496, "field 'mCardTitle'", PadCardTitleView.class);
  }

  @Override
  public void unbind() {
    CardSub10505ViewHolder target = this.target;
    // Setting target to null right after this check makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleView = null;
  }
}

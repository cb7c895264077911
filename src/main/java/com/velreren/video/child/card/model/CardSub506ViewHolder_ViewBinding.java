/*
 * Binds a CardSub506ViewHolder's CartoonRecyclerView, mask view and PadCardTitleView title from a
 * root view, with no listeners. unbind nulls the three holder fields and throws if the binding has
 * already been cleared.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.widget.BMaskView;
import com.velreren.video.child.widget.PadCardTitleView;

import binding.ViewFinder;

public class CardSub506ViewHolder_ViewBinding implements Unbinder {
  private CardSub506ViewHolder target;

  public CardSub506ViewHolder_ViewBinding(CardSub506ViewHolder target, View source) {
    this.target = target;

    // This holder uses the same recycler and mask lookups as CardSub505ViewHolder and adds a typed
    // title view.
    target.recyclerView = ViewFinder.findViewAsType(source, R.id.content, "field 'mBRecyleView'", CartoonRecyclerView.class);
    target.maskView = ViewFinder.findViewAsType(source, 2131363982, "field 'mMaskView'", BMaskView.class);
    target.titleView = ViewFinder.findViewAsType(source, 2131362496, "field 'mCardTitle'", PadCardTitleView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is nulled, so a repeated unbind throws
    // rather than clearing again.
    CardSub506ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.maskView = null;
    target.titleView = null;
  }
}

/*
 * Binds a CardSub947ViewHolder's title view and album container into its fields, with no
 * listeners, and nulls both in unbind.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PhoneCardTitle;

import binding.ViewFinder;

public class CardSub947ViewHolder_ViewBinding implements Unbinder {
  private CardSub947ViewHolder target;

  public CardSub947ViewHolder_ViewBinding(CardSub947ViewHolder target, View source) {
    this.target = target;

    target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.card_title_layout, "field 'cardTitleLayout'", PhoneCardTitle.class);
    target.itemContainer = ViewFinder.findRequiredViewAsType(source, R.id.card_album_container, "field 'clubVideoContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CardSub947ViewHolder target = this.target;
    // A second unbind call throws here, since the first one sets target to null right after this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.itemContainer = null;
  }
}

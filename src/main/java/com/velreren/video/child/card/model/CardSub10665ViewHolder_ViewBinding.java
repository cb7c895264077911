/*
 * Finds the title view and a LinearLayout under source and stores them in a
 * CardSub10665ViewHolder. unbind clears both fields and may be called only once. No click handlers
 * are attached, so there are no view fields to release.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.widget.PadCardTitleView;

public class CardSub10665ViewHolder_ViewBinding implements Unbinder {
  private CardSub10665ViewHolder target;

  public CardSub10665ViewHolder_ViewBinding(CardSub10665ViewHolder target, View source) {
    this.target = target;

    // Either lookup throws IllegalStateException if its id is missing or the view has the wrong
    // type.
    target.titleView = Utils.findRequiredViewAsType(source, 2131362496, "field 'card_title'", PadCardTitleView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, 2131364358, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CardSub10665ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleView = null;
    target.mRootView = null;
  }
}

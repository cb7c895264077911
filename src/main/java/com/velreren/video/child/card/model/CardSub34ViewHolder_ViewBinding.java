/*
 * Finds the grid inside the given root view and stores it in the holder's itemGrid field, then
 * drops that reference on unbind.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.GridLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class CardSub34ViewHolder_ViewBinding implements Unbinder {
  private CardSub34ViewHolder bindingTarget;

  public CardSub34ViewHolder_ViewBinding(CardSub34ViewHolder bindingTarget, View view) {
    this.bindingTarget = bindingTarget;
    bindingTarget.itemGrid = Utils.findRequiredViewAsType(view, 2131363541, "field 'mGridView'", GridLayout.class);
  }

  @Override
  public void unbind() {
    CardSub34ViewHolder bindingTarget = this.bindingTarget;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (bindingTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.bindingTarget = null;
    bindingTarget.itemGrid = null;
  }
}

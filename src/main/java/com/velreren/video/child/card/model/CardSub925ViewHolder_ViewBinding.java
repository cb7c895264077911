/*
 * Fills the three pendant view fields of a CardSub925ViewHolder from a root view in the
 * constructor, and clears them through the Unbinder contract. unbind may run only once, because a
 * second call finds target already null and throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.NPhoneVIPChoosePendantView;

import binding.ViewFinder;

public class CardSub925ViewHolder_ViewBinding implements Unbinder {
  private CardSub925ViewHolder target;

  public CardSub925ViewHolder_ViewBinding(CardSub925ViewHolder target, View source) {
    this.target = target;

    target.pendantView1 = ViewFinder.findViewAsType(source, 2131367929, "field 'vcard_1'", NPhoneVIPChoosePendantView.class);
    target.pendantView2 = ViewFinder.findViewAsType(source, 2131367930, "field 'vcard_2'", NPhoneVIPChoosePendantView.class);
    target.pendantView3 = ViewFinder.findViewAsType(source, 2131367931, "field 'vcard_3'", NPhoneVIPChoosePendantView.class);
  }

  @Override
  public void unbind() {
    CardSub925ViewHolder target = this.target;
    // A second unbind call lands here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pendantView1 = null;
    target.pendantView2 = null;
    target.pendantView3 = null;
  }
}

/*
 * Stores three pendant views of a card holder, each looked up by its own id, and nulls them on
 * unbind.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.NPhoneVIPChoosePendantView;

import butterknife.internal.Utils;

public class CardSub9623ViewHolder_ViewBinding implements Unbinder {
  private CardSub9623ViewHolder target;

  public CardSub9623ViewHolder_ViewBinding(CardSub9623ViewHolder target, View source) {
    this.target = target;

    // firstPendant, secondPendant and thirdPendant appear as 'vcard_1' to 'vcard_3' in the
    // exception text. All three are required, so a layout lacking any of them fails at
    // construction.
    target.firstPendant = Utils.findRequiredViewAsType(source, 2131367929, "field 'vcard_1'", NPhoneVIPChoosePendantView.class);
    target.secondPendant = Utils.findRequiredViewAsType(source, 2131367930, "field 'vcard_2'", NPhoneVIPChoosePendantView.class);
    target.thirdPendant = Utils.findRequiredViewAsType(source, 2131367931, "field 'vcard_3'", NPhoneVIPChoosePendantView.class);
  }

  @Override
  public void unbind() {
    CardSub9623ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstPendant = null;
    target.secondPendant = null;
    target.thirdPendant = null;
  }
}

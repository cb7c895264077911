/*
 * Finds the two VIPChooseNPhoneCardView cards of a VipChooseCardItemViewHolder by id and stores
 * them as firstCardView and secondCardView. unbind nulls both and throws if the binding was
 * already cleared.
 */
package com.velreren.video.child.vipdecorations;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.VIPChooseNPhoneCardView;

import binding.ViewFinder;

public class VipChooseCardItemViewHolder_ViewBinding implements Unbinder {
  private VipChooseCardItemViewHolder target;

  public VipChooseCardItemViewHolder_ViewBinding(VipChooseCardItemViewHolder target,
      View source) {
    this.target = target;

    target.firstCardView = ViewFinder.findRequiredViewAsType(source, 2131367929, "field 'vcard_1'", VIPChooseNPhoneCardView.class);
    target.secondCardView = ViewFinder.findRequiredViewAsType(source, 2131367930, "field 'vcard_2'", VIPChooseNPhoneCardView.class);
  }

  @Override
  public void unbind() {
    VipChooseCardItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both card fields are nulled so the holder keeps no views once it is unbound.
    target.firstCardView = null;
    target.secondCardView = null;
  }
}

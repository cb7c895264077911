/*
 * Binds the staggered grid container of a card holder together with a vertical and a horizontal
 * mask view. unbind nulls all three.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.CustomStaggeredGridContainer;
import com.velreren.video.child.widget.BMaskView;
import com.velreren.video.child.widget.BVerMaskView;

import butterknife.internal.Utils;

public class CardSub999ViewHolder_ViewBinding implements Unbinder {
  private CardSub999ViewHolder target;

  public CardSub999ViewHolder_ViewBinding(CardSub999ViewHolder target, View source) {
    this.target = target;

    // The grid container uses the R.id.root_container constant and the masks use raw ids. Each
    // lookup throws IllegalStateException if its view is missing or of another class, so all three
    // fields are non-null after construction.
    target.gridContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", CustomStaggeredGridContainer.class);
    target.verticalMask = Utils.findRequiredViewAsType(source, 2131363987, "field 'mBVerMaskView'", BVerMaskView.class);
    target.horizontalMask = Utils.findRequiredViewAsType(source, 2131363982, "field 'mMaskView'", BMaskView.class);
  }

  @Override
  public void unbind() {
    CardSub999ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridContainer = null;
    target.verticalMask = null;
    target.horizontalMask = null;
  }
}

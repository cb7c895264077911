/*
 * Fills a CardSub672ViewHolder's container with the club_video FrameLayout and maskView with the
 * mask_view BVerMaskView. Neither gets a listener, so unbind only nulls the two fields, and it
 * throws IllegalStateException if called after an earlier unbind.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BVerMaskView;

import binding.ViewFinder;

public class CardSub672ViewHolder_ViewBinding implements Unbinder {
  private CardSub672ViewHolder target;

  public CardSub672ViewHolder_ViewBinding(CardSub672ViewHolder target, View source) {
    this.target = target;

    target.container = ViewFinder.findRequiredViewAsType(source, R.id.club_video, "field 'clubVideoContainer'", FrameLayout.class);
    target.maskView = ViewFinder.findRequiredViewAsType(source, R.id.mask_view, "field 'maskView'", BVerMaskView.class);
  }

  @Override
  public void unbind() {
    CardSub672ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.maskView = null;
  }
}

/*
 * Binds a CardSub826ViewHolder to the views under a source view. The constructor fills four of the
 * holder's view fields by id and expected type, and unbind later sets them back to null. No
 * listeners are attached, so binding and unbinding touch only those four fields.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadCardTitle;

import binding.ViewFinder;

public class CardSub826ViewHolder_ViewBinding implements Unbinder {
  private CardSub826ViewHolder target;

  public CardSub826ViewHolder_ViewBinding(CardSub826ViewHolder target, View source) {
    this.target = target;

    target.gridLayout = ViewFinder.findRequiredViewAsType(source, R.id.layout_merch_items, "field 'merchItemViews'", GridLayout.class);
    target.title = ViewFinder.findRequiredViewAsType(source, R.id.layout_title, "field 'cardTitleLayout'", PadCardTitle.class);
    target.backgroundImage = ViewFinder.findRequiredViewAsType(source, R.id.card_background, "field 'backGroundImg'", FrescoImageView.class);
    target.container = ViewFinder.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be cleared first while the holder's fields can still be
    // reset below.
    CardSub826ViewHolder target = this.target;
    // A second unbind lands here and throws, because the first call already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridLayout = null;
    target.title = null;
    target.backgroundImage = null;
    target.container = null;
  }
}

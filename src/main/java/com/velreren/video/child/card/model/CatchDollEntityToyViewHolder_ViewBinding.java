/*
 * Binds a toy card's image and two text views from the item's root view and clears them in unbind.
 * No listeners are attached.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;

public class CatchDollEntityToyViewHolder_ViewBinding implements Unbinder {
  private CatchDollEntityToyViewHolder target;

  public CatchDollEntityToyViewHolder_ViewBinding(CatchDollEntityToyViewHolder target,
      View source) {
    this.target = target;

    target.toyImage = Utils.findRequiredViewAsType(source, 2131364058, "field 'iv_entity_gift_img'", FrescoImageView.class);
    // titleText and countText are both FontTextView, so the type check cannot tell one id from the
    // other. Only the id decides which text lands in which field.
    target.titleText = Utils.findRequiredViewAsType(source, 2131367378, "field 'tv_entity_gift_title'", FontTextView.class);
    target.countText = Utils.findRequiredViewAsType(source, 2131367377, "field 'tv_entity_gift_sub_title'", FontTextView.class);
  }

  @Override
  public void unbind() {
    CatchDollEntityToyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toyImage = null;
    target.titleText = null;
    target.countText = null;
  }
}

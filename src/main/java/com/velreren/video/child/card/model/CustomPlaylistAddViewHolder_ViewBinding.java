/*
 * Binds the four views of a playlist add item: an item card, a check icon, a label and a selected
 * overlay. unbind nulls all four.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;

import butterknife.internal.Utils;

public class CustomPlaylistAddViewHolder_ViewBinding implements Unbinder {
  private CustomPlaylistAddViewHolder target;

  public CustomPlaylistAddViewHolder_ViewBinding(CustomPlaylistAddViewHolder target, View source) {
    this.target = target;

    // The item_cover and mOperate ids here are the same ones
    // CustomPlaylistItemViewHolder_ViewBinding binds, with the same BItemView and ImageView types.
    // Each lookup throws if its view is absent or of another class.
    target.itemCard = Utils.findRequiredViewAsType(source, 2131363977, "field 'item_cover'", BItemView.class);
    target.checkIcon = Utils.findRequiredViewAsType(source, 2131364092, "field 'mOperate'", ImageView.class);
    target.addLabel = Utils.findRequiredViewAsType(source, 2131367365, "field 'tv_divider_title'", TextView.class);
    target.selectedMark = Utils.findRequiredViewAsType(source, 2131363979, "field 'item_gray_cover'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomPlaylistAddViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCard = null;
    target.checkIcon = null;
    target.addLabel = null;
    target.selectedMark = null;
  }
}
